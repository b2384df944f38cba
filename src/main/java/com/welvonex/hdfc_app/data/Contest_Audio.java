/*
 * Carries one audio contest entry as strings: name, owner and event ids, file and thumbnail names,
 * created and modified stamps, and like data. The like flag and the like total have getters and
 * setters, so a caller can show them and toggle them, while like_count is a separate string.
 */
package com.welvonex.hdfc_app.data;

public class Contest_Audio {
	private String name;
	private String attendee_id;
	private String event_id;
	private String id;
	private String file_name;
	private String thumb_name;
	private String created;
	private String modified;
	private String like;
	private String total_likes;
	private String like_count;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getFile_name() { return file_name; }
	public void setFile_name(String file_name) { this.file_name = file_name; }
	public void setThumb_name(String thumb_name) { this.thumb_name = thumb_name; }
	public void setCreated(String created) { this.created = created; }
	public void setModified(String modified) { this.modified = modified; }
	public String getLike() { return like; }
	/**
	 * Stored as text, so the value is whatever the caller sets, e.g. "1" or "0".
	 */
	public void setLike(String like) { this.like = like; }
	/**
	 * Kept as text, so any arithmetic needs parsing first, and setting it leaves like_count
	 * unchanged.
	 */
	public String getTotal_likes() { return total_likes; }
	public void setTotal_likes(String total_likes) { this.total_likes = total_likes; }
	public void setLike_count(String like_count) { this.like_count = like_count; }
}
