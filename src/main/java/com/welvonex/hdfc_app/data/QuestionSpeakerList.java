/*
 * Filled by DBHelper's distinct speaker query over the Question table; it is not stored itself.
 */
package com.welvonex.hdfc_app.data;

public class QuestionSpeakerList {
	private String name;
	private String speaker_id;

	public void setName(String name) { this.name = name; }
	public void setSpeaker_id(String speaker_id) { this.speaker_id = speaker_id; }
}
