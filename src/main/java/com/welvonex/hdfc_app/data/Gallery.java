/*
 * Names one gallery item and its file. DBHelper stores the three fields as columns of its Gallery
 * table and returns them in insertion order.
 */
package com.welvonex.hdfc_app.data;

public class Gallery {
	private String name;
	private String id;
	private String file_name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getFile_name() { return file_name; }
	public void setFile_name(String file_name) { this.file_name = file_name; }
}
