/*
 * Wraps one what-to-pack text string. DBHelper keeps no table for this class.
 */
package com.welvonex.hdfc_app.data;

public class WhatToPack {
	private String what_to_pack;

	public String getWhat_to_pack() { return what_to_pack; }
	public void setWhat_to_pack(String what_to_pack) { this.what_to_pack = what_to_pack; }
}
