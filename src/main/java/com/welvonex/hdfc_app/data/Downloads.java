/*
 * Describes one downloadable item with a display name, an event id, a file name and a folder name,
 * all stored as strings.
 */
package com.welvonex.hdfc_app.data;

public class Downloads {
	private String name;
	private String event_id;
	private String file_name;
	private String folder_name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getEvent_id() { return event_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	/**
	 * Holds only the stored file name; callers build the full address from it.
	 */
	public String getFile_name() { return file_name; }
	public void setFile_name(String file_name) { this.file_name = file_name; }
	public void setFolder_name(String folder_name) { this.folder_name = folder_name; }
}
