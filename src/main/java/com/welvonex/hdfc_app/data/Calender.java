/*
 * Holds a name and a description as strings, each set through its setter.
 */
package com.welvonex.hdfc_app.data;

public class Calender {
	private String name;
	private String description;

	public void setName(String name) { this.name = name; }
	public void setDescription(String description) { this.description = description; }
}
