/*
 * Holds one question put to a speaker: the asker's details, like values, a reply and a created
 * value, all as strings. DBHelper stores these in its Question table and filters them by
 * speaker_id. It also builds the distinct speaker list from speaker_id and speaker_name, so those
 * two fields serve as columns even though they have no getters here.
 */
package com.welvonex.hdfc_app.data;

public class Question {
	private String attendee_image;
	private String attendee_id;
	private String id;
	private String created;
	/**
	 * Named like an SQL keyword. This works as a column only because DBHelper double-quotes every
	 * column name.
	 */
	private String like;
	private String total_likes;
	private String question;
	private String speaker_id;
	private String attendee_name;
	private String speaker_name;
	private String reply;
	private String attendee_company;
	private String attendee_designation;

	public String getAttendee_image() { return attendee_image; }
	public void setAttendee_image(String attendee_image) { this.attendee_image = attendee_image; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public String getLike() { return like; }
	public void setLike(String like) { this.like = like; }
	public String getTotal_likes() { return total_likes; }
	public void setTotal_likes(String total_likes) { this.total_likes = total_likes; }
	public String getQuestion() { return question; }
	public void setQuestion(String question) { this.question = question; }
	/**
	 * speaker_id and speaker_name are read only through SQL. getSpeakerQuestionListId selects on
	 * speaker_id, and getQuestionSpeakerList aliases speaker_name to name. Renaming either field
	 * breaks those query texts.
	 */
	public void setSpeaker_id(String speaker_id) { this.speaker_id = speaker_id; }
	public String getAttendee_name() { return attendee_name; }
	public void setAttendee_name(String attendee_name) { this.attendee_name = attendee_name; }
	public void setSpeaker_name(String speaker_name) { this.speaker_name = speaker_name; }
	public String getReply() { return reply; }
	public void setReply(String reply) { this.reply = reply; }
	public String getAttendee_company() { return attendee_company; }
	public void setAttendee_company(String attendee_company) { this.attendee_company = attendee_company; }
	public String getAttendee_designation() { return attendee_designation; }
	public void setAttendee_designation(String attendee_designation) { this.attendee_designation = attendee_designation; }
}
