/*
 * Holds one event summary for a list, namely name, id, start, location and logo, each a string
 * with a getter and a setter.
 */
package com.welvonex.hdfc_app.data;

public class EventList {
	private String name;
	private String event_id;
	private String event_start;
	private String location;
	private String logo;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getEvent_id() { return event_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	/**
	 * The start is kept as the given text and is not parsed or checked here.
	 */
	public String getEvent_start() { return event_start; }
	public void setEvent_start(String event_start) { this.event_start = event_start; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	/**
	 * Holds only the stored logo name; callers add the base address before loading it.
	 */
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
}
