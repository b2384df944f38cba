/*
 * Pairs an attendee name with an image. DBHelper keeps no table for this class, and both fields
 * stay null until set.
 */
package com.welvonex.hdfc_app.data;

public class WallLikeNotifications {
	private String attendee_image;
	private String attendee_name;

	public String getAttendee_image() { return attendee_image; }
	public void setAttendee_image(String attendee_image) { this.attendee_image = attendee_image; }
	public String getAttendee_name() { return attendee_name; }
	public void setAttendee_name(String attendee_name) { this.attendee_name = attendee_name; }
}
