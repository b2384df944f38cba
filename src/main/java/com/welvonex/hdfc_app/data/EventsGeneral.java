/*
 * Wraps one event description string; DBHelper keeps no table for this class.
 */
package com.welvonex.hdfc_app.data;

public class EventsGeneral {
	private String event_description;

	public String getEvent_description() { return event_description; }
	public void setEvent_description(String event_description) { this.event_description = event_description; }
}
