/*
 * Names a poll and its url. DBHelper stores both in its LivePoll table, even though poll_url has
 * no getter.
 */
package com.welvonex.hdfc_app.data;

public class LivePoll {
	private String name;
	private String poll_url;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPoll_url(String poll_url) { this.poll_url = poll_url; }
}
