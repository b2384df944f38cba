/*
 * Holds one poll question with its id and an options string. DBHelper keeps no table for this
 * class.
 */
package com.welvonex.hdfc_app.data;

public class LivePollNew {
	private String id;
	private String question;
	private String options;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getQuestion() { return question; }
	public void setQuestion(String question) { this.question = question; }
	/** The options as the text of a JSON array. */
	public String getOptions() { return options; }
	/**
	 * Nothing here checks that the text is a valid JSON array.
	 */
	public void setOptions(String options) { this.options = options; }
}
