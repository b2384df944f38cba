/*
 * Describes one drawer entry, either a profile entry built from the flag, or a named item with an
 * icon resource.
 */
package com.welvonex.hdfc_app.data;

public class DrawerItemNav {
	private String itemName;
	private int imgResID;
	private boolean isProfile;

	/**
	 * Leaves the name null and the icon 0.
	 */
	public DrawerItemNav(boolean isProfile) { this.isProfile = isProfile; }
	public DrawerItemNav(String itemName, int imgResID) { this.itemName = itemName; this.imgResID = imgResID; }
	public String getItemName() { return itemName; }
	public int getImgResID() { return imgResID; }
	public boolean isProfile() { return isProfile; }
}
