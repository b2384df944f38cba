/*
 * Holds a titled description with an id. DBHelper stores all three in its Extras table, id
 * included, though id has no getter.
 */
package com.welvonex.hdfc_app.data;

public class Extras {
	private String description;
	private String id;
	private String title;

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
