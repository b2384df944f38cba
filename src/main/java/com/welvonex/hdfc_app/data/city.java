/*
 * Holds a city name, which DBHelper stores in its city table.
 */
package com.welvonex.hdfc_app.data;

public class city {
	private String name;

	public void setName(String name) { this.name = name; }
}
