/*
 * Holds one wall post as 16 String fields: ids, type, content, date, image status and thumbnail,
 * user type, the attendee's name, designation, company and photo, a like value, and like and
 * comment counts. DBHelper stores these in its WallNotifications table and returns them in
 * insertion order. clearWallNotifcationTable and clearEventTables both empty that table. The class
 * is Serializable and declares no serialVersionUID, so the JVM derives one from the class shape
 * and changing the fields changes it.
 */
package com.welvonex.hdfc_app.data;

public class WallNotifications implements java.io.Serializable {
	private String notification_id;
	private String notification_type;
	private String notification_content;
	private String notification_date;
	private String image_status;
	private String thumb_image;
	private String attendee_id;
	/**
	 * object_id and attendee_id are plain text; DBHelper never joins them to other tables.
	 */
	private String object_id;
	private String type_of_user;
	private String attendee_name;
	private String designation;
	private String company_name;
	private String photo;
	/**
	 * A column named like an SQL keyword. It works because DBHelper quotes every column name in
	 * CREATE TABLE and in insert.
	 */
	private String like;
	/**
	 * totalLikes and totalComment keep their camel case as column names. The counts are text, so
	 * any sum or comparison needs parsing first, and text order puts "10" before "9".
	 */
	private String totalLikes;
	private String totalComment;

	public String getNotification_id() { return notification_id; }
	public void setNotification_id(String notification_id) { this.notification_id = notification_id; }
	public String getNotification_type() { return notification_type; }
	public void setNotification_type(String notification_type) { this.notification_type = notification_type; }
	public String getNotification_content() { return notification_content; }
	public void setNotification_content(String notification_content) { this.notification_content = notification_content; }
	public String getNotification_date() { return notification_date; }
	public void setNotification_date(String notification_date) { this.notification_date = notification_date; }
	public String getImage_status() { return image_status; }
	public void setImage_status(String image_status) { this.image_status = image_status; }
	public String getThumb_image() { return thumb_image; }
	public void setThumb_image(String thumb_image) { this.thumb_image = thumb_image; }
	public String getAttendee_id() { return attendee_id; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public String getObject_id() { return object_id; }
	public void setObject_id(String object_id) { this.object_id = object_id; }
	public String getType_of_user() { return type_of_user; }
	public void setType_of_user(String type_of_user) { this.type_of_user = type_of_user; }
	public String getAttendee_name() { return attendee_name; }
	public void setAttendee_name(String attendee_name) { this.attendee_name = attendee_name; }
	public String getDesignation() { return designation; }
	public void setDesignation(String designation) { this.designation = designation; }
	public String getCompany_name() { return company_name; }
	public void setCompany_name(String company_name) { this.company_name = company_name; }
	public String getPhoto() { return photo; }
	public void setPhoto(String photo) { this.photo = photo; }
	public String getLike() { return like; }
	public void setLike(String like) { this.like = like; }
	public String getTotalLikes() { return totalLikes; }
	public void setTotalLikes(String totalLikes) { this.totalLikes = totalLikes; }
	public String getTotalComment() { return totalComment; }
	public void setTotalComment(String totalComment) { this.totalComment = totalComment; }
}
