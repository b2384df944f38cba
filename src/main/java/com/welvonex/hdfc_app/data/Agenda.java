/*
 * Carries one agenda entry as plain strings: the user, event, session and speaker ids, the
 * session's name, description, times, date and profile, a star value and a user total, the
 * speaker's description, photo, profile, city, country and website, a track name, a feedback
 * comment and a rated value. Each value is filled through its own setter and stored exactly as
 * given, with no parsing or checks.
 */
package com.welvonex.hdfc_app.data;

public class Agenda {
	/**
	 * Ids are stored as text, so a numeric-looking id keeps any leading zeros and nothing checks
	 * its form.
	 */
	private String user_id;
	private String event_id;
	private String session_id;
	private String speaker_id;
	private String speaker_name;
	private String session_name;
	private String session_description;
	/**
	 * Start time, end time and date are three separate strings; nothing here combines them or
	 * checks that the end follows the start.
	 */
	private String session_start_time;
	private String session_end_time;
	private String session_date;
	private String session_profile;
	/**
	 * Kept as text, so no range is enforced here; a caller that needs a number must parse it.
	 */
	private String star;
	private String total_user;
	private String speaker_description;
	private String speaker_photo;
	private String speaker_profile;
	private String speaker_city;
	private String speaker_country;
	private String speaker_website;
	private String track_name;
	/**
	 * Stored separately from rated; setting one leaves the other unchanged.
	 */
	private String feedback_comment;
	private String rated;

	public void setUser_id(String user_id) { this.user_id = user_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public void setSession_id(String session_id) { this.session_id = session_id; }
	public void setSpeaker_id(String speaker_id) { this.speaker_id = speaker_id; }
	public void setSpeaker_name(String speaker_name) { this.speaker_name = speaker_name; }
	public void setSession_name(String session_name) { this.session_name = session_name; }
	public void setSession_description(String session_description) { this.session_description = session_description; }
	public void setSession_start_time(String session_start_time) { this.session_start_time = session_start_time; }
	public void setSession_end_time(String session_end_time) { this.session_end_time = session_end_time; }
	public void setSession_date(String session_date) { this.session_date = session_date; }
	public void setSession_profile(String session_profile) { this.session_profile = session_profile; }
	public void setStar(String star) { this.star = star; }
	public void setTotal_user(String total_user) { this.total_user = total_user; }
	public void setSpeaker_description(String speaker_description) { this.speaker_description = speaker_description; }
	public void setSpeaker_photo(String speaker_photo) { this.speaker_photo = speaker_photo; }
	public void setSpeaker_profile(String speaker_profile) { this.speaker_profile = speaker_profile; }
	public void setSpeaker_city(String speaker_city) { this.speaker_city = speaker_city; }
	public void setSpeaker_country(String speaker_country) { this.speaker_country = speaker_country; }
	public void setSpeaker_website(String speaker_website) { this.speaker_website = speaker_website; }
	public void setTrack_name(String track_name) { this.track_name = track_name; }
	public void setFeedback_comment(String feedback_comment) { this.feedback_comment = feedback_comment; }
	public void setRated(String rated) { this.rated = rated; }
}
