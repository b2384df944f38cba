/*
 * Carries the full record of one event as strings: name, description, featured flag, start and
 * end, location, city and country, coordinates, website and logo, contact name and email, floor
 * plan, organiser id, name and photo, a survey value, and two extra strings. Every value is stored
 * exactly as given, with no parsing or checks, so dates and coordinates stay as text until a
 * caller converts them. Some fields have getters and setters, others only setters.
 */
package com.welvonex.hdfc_app.data;

public class Events {
	private String event_id;
	private String event_name;
	private String event_description;
	private String featured;
	/**
	 * Start and end are stored unparsed, and nothing here checks that the end follows the start.
	 */
	private String event_start;
	private String event_end;
	private String event_location;
	private String event_city;
	private String event_country;
	/**
	 * Coordinates are text; a caller must parse them, and a value that is not a number fails at
	 * that point and not here.
	 */
	private String event_latitude;
	private String event_longitude;
	private String website;
	private String event_logo;
	private String contact_name;
	private String contact_email;
	/**
	 * Kept as the given string, and any address for it is built by callers.
	 */
	private String floor_plan;
	private String organizer_id;
	private String survey;
	private String event_organizer;
	private String organiser_photo;
	private String xtra2;
	private String xtra1;

	/**
	 * The id is text and is returned exactly as it was set.
	 */
	public String getEvent_id() { return event_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public String getEvent_name() { return event_name; }
	public void setEvent_name(String event_name) { this.event_name = event_name; }
	public String getEvent_description() { return event_description; }
	public void setEvent_description(String event_description) { this.event_description = event_description; }
	public void setFeatured(String featured) { this.featured = featured; }
	public String getEvent_start() { return event_start; }
	public void setEvent_start(String event_start) { this.event_start = event_start; }
	public String getEvent_end() { return event_end; }
	public void setEvent_end(String event_end) { this.event_end = event_end; }
	public String getEvent_location() { return event_location; }
	public void setEvent_location(String event_location) { this.event_location = event_location; }
	public String getEvent_city() { return event_city; }
	public void setEvent_city(String event_city) { this.event_city = event_city; }
	public void setEvent_country(String event_country) { this.event_country = event_country; }
	public String getEvent_latitude() { return event_latitude; }
	public void setEvent_latitude(String event_latitude) { this.event_latitude = event_latitude; }
	public String getEvent_longitude() { return event_longitude; }
	public void setEvent_longitude(String event_longitude) { this.event_longitude = event_longitude; }
	public void setWebsite(String website) { this.website = website; }
	public String getEvent_logo() { return event_logo; }
	public void setEvent_logo(String event_logo) { this.event_logo = event_logo; }
	public void setContact_name(String contact_name) { this.contact_name = contact_name; }
	public void setContact_email(String contact_email) { this.contact_email = contact_email; }
	public String getFloor_plan() { return floor_plan; }
	public void setFloor_plan(String floor_plan) { this.floor_plan = floor_plan; }
	public void setOrganizer_id(String organizer_id) { this.organizer_id = organizer_id; }
	public void setSurvey(String survey) { this.survey = survey; }
	public void setEvent_organizer(String event_organizer) { this.event_organizer = event_organizer; }
	public void setOrganiser_photo(String organiser_photo) { this.organiser_photo = organiser_photo; }
	/**
	 * Returned exactly as set, with nothing here giving the value a meaning or a format.
	 */
	public String getXtra2() { return xtra2; }
	public void setXtra2(String xtra2) { this.xtra2 = xtra2; }
	public String getXtra1() { return xtra1; }
}
