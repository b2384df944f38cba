/*
 * Carries one exhibitor record as 27 String fields, which DBHelper turns into the columns of its
 * Exhibitors table. DBHelper writes and reads these fields directly by reflection, not through
 * these accessors, so fields that have only a setter here are still stored and restored. The class
 * is Serializable, so Java serialization writes every field. No serialVersionUID is declared, so
 * the JVM derives one from the class shape, and adding or removing a field changes it.
 */
package com.welvonex.hdfc_app.data;

public class Exhibitors implements java.io.Serializable {
	/**
	 * One of the three columns that getSearchExhibitorDetails matches with LIKE, together with
	 * last_name and attendee_company. Its name must stay in step with that query text.
	 */
	private String first_name;
	private String last_name;
	private String attendee_type;
	private String attendee_image;
	private String attendee_city;
	private String attendee_country;
	private String attendee_id;
	/**
	 * Tested first in the exhibitor search. A stored NULL never satisfies LIKE, so such rows can
	 * be found only through a name match.
	 */
	private String attendee_company;
	private String attendee_designation;
	private String attendee_status;
	private String attendee_location;
	private String attendee_description;
	private String gcm_reg_id;
	private String mobile_os;
	private String attendee_email;
	private String attendee_phone;
	private String attendee_featured;
	private String stall_number;
	private String exhibitor_website;
	private String attendee_facebook;
	/**
	 * The column takes this exact spelling. Renaming the field renames the column, and because
	 * onCreate runs only when the database is first made, existing installs keep the old column.
	 */
	private String attendee_linkdin;
	private String image1;
	private String image2;
	private String brochure;
	private String mobile;
	private String attendee_industry;
	private String attendee_functionality;

	public String getFirst_name() { return first_name; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public String getLast_name() { return last_name; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	/**
	 * Setters with no matching getter, like this one, still persist their values, since DBHelper
	 * reads the field itself.
	 */
	public void setAttendee_type(String attendee_type) { this.attendee_type = attendee_type; }
	public String getAttendee_image() { return attendee_image; }
	public void setAttendee_image(String attendee_image) { this.attendee_image = attendee_image; }
	public String getAttendee_city() { return attendee_city; }
	public void setAttendee_city(String attendee_city) { this.attendee_city = attendee_city; }
	public void setAttendee_country(String attendee_country) { this.attendee_country = attendee_country; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public String getAttendee_company() { return attendee_company; }
	public void setAttendee_company(String attendee_company) { this.attendee_company = attendee_company; }
	public void setAttendee_designation(String attendee_designation) { this.attendee_designation = attendee_designation; }
	public void setAttendee_status(String attendee_status) { this.attendee_status = attendee_status; }
	public void setAttendee_location(String attendee_location) { this.attendee_location = attendee_location; }
	public void setAttendee_description(String attendee_description) { this.attendee_description = attendee_description; }
	public void setGcm_reg_id(String gcm_reg_id) { this.gcm_reg_id = gcm_reg_id; }
	public void setMobile_os(String mobile_os) { this.mobile_os = mobile_os; }
	public void setAttendee_email(String attendee_email) { this.attendee_email = attendee_email; }
	public void setAttendee_phone(String attendee_phone) { this.attendee_phone = attendee_phone; }
	public void setAttendee_featured(String attendee_featured) { this.attendee_featured = attendee_featured; }
	public void setStall_number(String stall_number) { this.stall_number = stall_number; }
	public void setExhibitor_website(String exhibitor_website) { this.exhibitor_website = exhibitor_website; }
	public void setAttendee_facebook(String attendee_facebook) { this.attendee_facebook = attendee_facebook; }
	public void setAttendee_linkdin(String attendee_linkdin) { this.attendee_linkdin = attendee_linkdin; }
	public void setImage1(String image1) { this.image1 = image1; }
	public void setImage2(String image2) { this.image2 = image2; }
	public void setBrochure(String brochure) { this.brochure = brochure; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getAttendee_industry() { return attendee_industry; }
	public void setAttendee_industry(String attendee_industry) { this.attendee_industry = attendee_industry; }
	public void setAttendee_functionality(String attendee_functionality) { this.attendee_functionality = attendee_functionality; }
	public String getStall_number() { return stall_number; }
	public String getAttendee_description() { return attendee_description; }
	public String getExhibitor_website() { return exhibitor_website; }
	public String getAttendee_facebook() { return attendee_facebook; }
	public String getAttendee_linkdin() { return attendee_linkdin; }
	public String getBrochure() { return brochure; }
	public String getAttendee_email() { return attendee_email; }
	public String getAttendee_phone() { return attendee_phone; }
}
