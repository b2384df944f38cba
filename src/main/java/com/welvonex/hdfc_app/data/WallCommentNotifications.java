/*
 * Holds one comment on a wall post: commenter name, ids, created value, text, user type and photo.
 * DBHelper stores it in its WallCommentNotifications table and getCommentList returns the rows in
 * insertion order. clearWallCommentTable and clearEventTables both empty that table.
 */
package com.welvonex.hdfc_app.data;

public class WallCommentNotifications {
	private String name;
	private String attendee_id;
	private String event_id;
	private String created;
	private String comment_id;
	private String notification_id;
	private String comment;
	private String user_type;
	private String photo;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/**
	 * Fields with only a setter, like this one, are still persisted, since DBHelper reads fields
	 * directly.
	 */
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public void setComment_id(String comment_id) { this.comment_id = comment_id; }
	public String getNotification_id() { return notification_id; }
	public void setNotification_id(String notification_id) { this.notification_id = notification_id; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public void setUser_type(String user_type) { this.user_type = user_type; }
	public String getPhoto() { return photo; }
	public void setPhoto(String photo) { this.photo = photo; }
}
