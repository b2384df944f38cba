/*
 * Carries one attendee's profile as strings: name parts, type, image, place, ids, company,
 * designation, status, contact details and device fields. Only some of the fields have getters.
 * Implementing Serializable lets a whole object go into an Intent extra or a Bundle, and because
 * no serialVersionUID is declared, the runtime derives one from the class's fields, so changing
 * the fields changes that id.
 */
package com.welvonex.hdfc_app.data;

public class Attendees implements java.io.Serializable {
	private String first_name;
	private String last_name;
	private String attendee_type;
	private String attendee_image;
	private String attendee_city;
	private String attendee_country;
	private String attendee_id;
	private String attendee_company;
	private String attendee_designation;
	private String passcode;
	private String attendee_status;
	private String attendee_location;
	private String attendee_description;
	private String gcm_reg_id;
	private String mobile_os;
	private String attendee_email;
	private String attendee_phone;
	private String ar_number;

	/**
	 * First and last names are kept apart, and nothing here joins them into a full name.
	 */
	public String getFirst_name() { return first_name; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public String getLast_name() { return last_name; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	public void setAttendee_type(String attendee_type) { this.attendee_type = attendee_type; }
	/**
	 * Holds only the stored image name; callers add the base address before loading it.
	 */
	public String getAttendee_image() { return attendee_image; }
	public void setAttendee_image(String attendee_image) { this.attendee_image = attendee_image; }
	/**
	 * City and country are separate strings and are never formatted together here.
	 */
	public String getAttendee_city() { return attendee_city; }
	public void setAttendee_city(String attendee_city) { this.attendee_city = attendee_city; }
	public String getAttendee_country() { return attendee_country; }
	public void setAttendee_country(String attendee_country) { this.attendee_country = attendee_country; }
	/**
	 * The id is text and is set like every other field, with no check of its form.
	 */
	public String getAttendee_id() { return attendee_id; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	/**
	 * Company and designation are read back separately, each of them as stored.
	 */
	public String getAttendee_company() { return attendee_company; }
	public void setAttendee_company(String attendee_company) { this.attendee_company = attendee_company; }
	public String getAttendee_designation() { return attendee_designation; }
	public void setAttendee_designation(String attendee_designation) { this.attendee_designation = attendee_designation; }
	public void setPasscode(String passcode) { this.passcode = passcode; }
	public void setAttendee_status(String attendee_status) { this.attendee_status = attendee_status; }
	public void setAttendee_location(String attendee_location) { this.attendee_location = attendee_location; }
	/**
	 * Returned exactly as set, so any escaping or markup in the text is left as it is.
	 */
	public String getAttendee_description() { return attendee_description; }
	public void setAttendee_description(String attendee_description) { this.attendee_description = attendee_description; }
	public void setGcm_reg_id(String gcm_reg_id) { this.gcm_reg_id = gcm_reg_id; }
	public void setMobile_os(String mobile_os) { this.mobile_os = mobile_os; }
	public void setAttendee_email(String attendee_email) { this.attendee_email = attendee_email; }
	public void setAttendee_phone(String attendee_phone) { this.attendee_phone = attendee_phone; }
	public void setAr_number(String ar_number) { this.ar_number = ar_number; }
}
