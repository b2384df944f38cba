/*
 * Carries one bookmark record as strings: the owning user id, a target id and user type, and the
 * target's profile fields, namely name parts and full name, attendee type, image, description,
 * city, country, company, designation, phone and attendee id, each filled through its setter.
 */
package com.welvonex.hdfc_app.data;

public class Bookmarked {
	private String user_id;
	private String first_name;
	private String last_name;
	private String type_of_user;
	private String target_id;
	private String attendee_type;
	private String name;
	private String attendee_image;
	private String description;
	private String attendee_city;
	private String attendee_country;
	private String company_name;
	private String designation;
	private String phone;
	private String attendee_id;

	/**
	 * user_id and attendee_id are separate fields, and nothing here relates the two.
	 */
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	public void setType_of_user(String type_of_user) { this.type_of_user = type_of_user; }
	public void setTarget_id(String target_id) { this.target_id = target_id; }
	public void setAttendee_type(String attendee_type) { this.attendee_type = attendee_type; }
	/**
	 * The full name is stored next to first and last name, and none of them is derived from the
	 * others.
	 */
	public void setName(String name) { this.name = name; }
	public void setAttendee_image(String attendee_image) { this.attendee_image = attendee_image; }
	public void setDescription(String description) { this.description = description; }
	public void setAttendee_city(String attendee_city) { this.attendee_city = attendee_city; }
	public void setAttendee_country(String attendee_country) { this.attendee_country = attendee_country; }
	public void setCompany_name(String company_name) { this.company_name = company_name; }
	public void setDesignation(String designation) { this.designation = designation; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
}
