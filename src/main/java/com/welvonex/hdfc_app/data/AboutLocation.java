/*
 * Holds one location text string, with a getter and a setter.
 */
package com.welvonex.hdfc_app.data;

public class AboutLocation {
	private String about_location;

	public String getAbout_location() { return about_location; }
	public void setAbout_location(String about_location) { this.about_location = about_location; }
}
