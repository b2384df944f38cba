/*
 * Holds one leaderboard row: an attendee's name, image, city, id and total count, all as strings.
 * DBHelper saves lists of these to its Leaderboard_model table and reads them back in insertion
 * order.
 */
package com.welvonex.hdfc_app.data;

public class Leaderboard_model {
	private String first_name;
	private String last_name;
	private String attendee_image;
	private String attendee_city;
	private String attendee_id;
	/**
	 * Kept as text, so comparing it as a string would put "10" before "9". DBHelper returns rows
	 * by insertion order, not by this value.
	 */
	private String total_count;

	public String getFirst_name() { return first_name; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public String getLast_name() { return last_name; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	public String getAttendee_image() { return attendee_image; }
	public void setAttendee_image(String attendee_image) { this.attendee_image = attendee_image; }
	public String getAttendee_city() { return attendee_city; }
	public void setAttendee_city(String attendee_city) { this.attendee_city = attendee_city; }
	public String getAttendee_id() { return attendee_id; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public String getTotal_count() { return total_count; }
	public void setTotal_count(String total_count) { this.total_count = total_count; }
}
