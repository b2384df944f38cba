/*
 * Describes one menu entry by name, event id, id and url. Only name and url can be read back, and
 * DBHelper keeps no table for this class.
 */
package com.welvonex.hdfc_app.data;

public class MenuList {
	private String name;
	private String event_id;
	private String id;
	private String url;

	public void setName(String name) { this.name = name; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public void setId(String id) { this.id = id; }
	public void setUrl(String url) { this.url = url; }
	public String getName() { return name; }
	public String getUrl() { return url; }
}
