/*
 * Holds a score card's id, date and link. DBHelper stores all three in its ScoreCard table in
 * insertion order.
 */
package com.welvonex.hdfc_app.data;

public class ScoreCard {
	private String id;
	private String date;
	private String link;

	public void setId(String id) { this.id = id; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public void setLink(String link) { this.link = link; }
	public String getLink() { return link; }
}
