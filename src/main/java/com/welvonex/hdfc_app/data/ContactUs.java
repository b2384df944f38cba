/*
 * Holds a description string, readable and writable, together with an id string that is set.
 */
package com.welvonex.hdfc_app.data;

public class ContactUs {
	private String description;
	private String id;

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setId(String id) { this.id = id; }
}
