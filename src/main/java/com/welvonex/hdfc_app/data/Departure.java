/*
 * Holds a single departure briefing string, read and written through its getter and setter.
 */
package com.welvonex.hdfc_app.data;

public class Departure {
	private String departure_briefing_list;

	public String getDeparture_briefing_list() { return departure_briefing_list; }
	public void setDeparture_briefing_list(String departure_briefing_list) { this.departure_briefing_list = departure_briefing_list; }
}
