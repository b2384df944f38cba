/*
 * Holds a video's id, title and url. DBHelper stores these in its Video table, where videoTitle
 * keeps its camel-case name as the column name.
 */
package com.welvonex.hdfc_app.data;

public class Video {
	private String id;
	private String videoTitle;
	private String video_url;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public void setVideoTitle(String videoTitle) { this.videoTitle = videoTitle; }
	public String getVideoTitle() { return videoTitle; }
	public String getVideo_url() { return video_url; }
	public void setVideo_url(String video_url) { this.video_url = video_url; }
}
