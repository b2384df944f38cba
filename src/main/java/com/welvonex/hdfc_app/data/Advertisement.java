/*
 * Holds one file name string, set through its setter.
 */
package com.welvonex.hdfc_app.data;

public class Advertisement {
	private String file_name;

	public void setFile_name(String file_name) { this.file_name = file_name; }
}
