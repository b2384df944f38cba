/*
 * Pairs a name with a solved time, both kept as plain text. DBHelper keeps no table for this
 * class.
 */
package com.welvonex.hdfc_app.data;

public class Leader {
	private String name;
	private String solvedTime;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSolvedTime() { return solvedTime; }
	public void setSolvedTime(String solvedTime) { this.solvedTime = solvedTime; }
}
