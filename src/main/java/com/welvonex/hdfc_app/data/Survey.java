/*
 * Holds a survey's id, name, url and event id. DBHelper stores all four in its Survey table,
 * though only name and url have getters here.
 */
package com.welvonex.hdfc_app.data;

public class Survey {
	private String survey_id;
	private String survey_name;
	private String survey_url;
	private String survey_event_id;

	public void setSurvey_id(String survey_id) { this.survey_id = survey_id; }
	public String getSurvey_name() { return survey_name; }
	public void setSurvey_name(String survey_name) { this.survey_name = survey_name; }
	public String getSurvey_url() { return survey_url; }
	public void setSurvey_url(String survey_url) { this.survey_url = survey_url; }
	public void setSurvey_event_id(String survey_event_id) { this.survey_event_id = survey_event_id; }
}
