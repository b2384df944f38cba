package com.welvonex.hdfc_app.data;

public class LivePollNew {
	private String question;

	public String getQuestion() { return question; }
	public void setQuestion(String question) { this.question = question; }
}
