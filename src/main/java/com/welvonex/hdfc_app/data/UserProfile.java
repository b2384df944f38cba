/*
 * Holds one user profile: id, access token, passcode, name, email, designation, city, photo, room,
 * edit flag, shirt size and food, all as strings. DBHelper writes it as a row of its UserProfile
 * table. getUserProfile returns the first row by rowid, or a new instance with every field null
 * when the table is empty.
 */
package com.welvonex.hdfc_app.data;

public class UserProfile {
	/**
	 * insertUserData adds a row without removing any, so after two inserts getUserProfile still
	 * returns the first. To have a new profile read back, clearUserProfileTable has to run before
	 * it is saved.
	 */
	private String attendee_id;
	private String api_access_token;
	private String attendee_passcode;
	private String first_name;
	private String last_name;
	private String email;
	private String designation;
	private String city;
	private String photo;
	private String room_detail;
	private String edit_profile;
	private String t_shirt_size;
	private String food;

	public String getAttendee_id() { return attendee_id; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public String getApi_access_token() { return api_access_token; }
	public void setApi_access_token(String api_access_token) { this.api_access_token = api_access_token; }
	public String getAttendee_passcode() { return attendee_passcode; }
	public void setAttendee_passcode(String attendee_passcode) { this.attendee_passcode = attendee_passcode; }
	public String getFirst_name() { return first_name; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public String getLast_name() { return last_name; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getDesignation() { return designation; }
	public void setDesignation(String designation) { this.designation = designation; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getPhoto() { return photo; }
	public void setPhoto(String photo) { this.photo = photo; }
	public String getRoom_detail() { return room_detail; }
	public void setRoom_detail(String room_detail) { this.room_detail = room_detail; }
	public String getEdit_profile() { return edit_profile; }
	public void setEdit_profile(String edit_profile) { this.edit_profile = edit_profile; }
	public String getT_shirt_size() { return t_shirt_size; }
	public void setT_shirt_size(String t_shirt_size) { this.t_shirt_size = t_shirt_size; }
	public String getFood() { return food; }
	public void setFood(String food) { this.food = food; }
}
