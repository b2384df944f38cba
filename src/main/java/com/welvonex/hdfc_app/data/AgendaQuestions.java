/*
 * Carries one question asked in a session as plain strings: its ids, the question text, its
 * creation date and its like data, each filled through its own setter.
 */
package com.welvonex.hdfc_app.data;

public class AgendaQuestions {
	private String attendee_id;
	private String event_id;
	private String id;
	/**
	 * Like flag and like total are separate strings, so setting one does not update the other.
	 */
	private String like;
	private String total_likes;
	private String session_id;
	private String question;
	private String created_date;
	private String pvt_org_id;

	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public void setId(String id) { this.id = id; }
	public void setLike(String like) { this.like = like; }
	public void setTotal_likes(String total_likes) { this.total_likes = total_likes; }
	public void setSession_id(String session_id) { this.session_id = session_id; }
	public void setQuestion(String question) { this.question = question; }
	public void setCreated_date(String created_date) { this.created_date = created_date; }
	public void setPvt_org_id(String pvt_org_id) { this.pvt_org_id = pvt_org_id; }
}
