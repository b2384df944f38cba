/*
 * Turns the JSON array under TAG_QUESTION_LIST into AgendaQuestions objects, one per element,
 * copying id, session, attendee, event, question text, date, org id and like data as strings. Each
 * call starts a new list. Any missing key or malformed entry ends parsing, and the questions read
 * so far are returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.AgendaQuestions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaQuestionParser {
	
	private static final String TAG_QUESTION_LIST = "agenda_question";
	
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray question_list = null;
	
	AgendaQuestions agendaQuestion;
	ArrayList<AgendaQuestions> questionsList;
	
	public ArrayList<AgendaQuestions> Agenda_Question_Parser(String jsonStr){
		
		// A fresh list per call; a null input returns it empty after logging.
		questionsList = new ArrayList<AgendaQuestions>();
		
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);

				// Getting JSON Array node
				
				question_list = jsonObj.getJSONArray(TAG_QUESTION_LIST);
				
				for (int i = 0; i < question_list.length(); i++) {
					JSONObject jsonAgenda = question_list.getJSONObject(i);
					
					
					
					agendaQuestion = new AgendaQuestions();
				
					// An empty "id" leaves the id unset instead of storing an empty string. The
					// same rule holds for every key below.
					String id=jsonAgenda.getString("id");
					if(id != null && id.length() > 0){
						
						agendaQuestion.setId(id);				
						}
					
					String session_id=jsonAgenda.getString("session_id");
					if(session_id != null && session_id.length() > 0){
						
						agendaQuestion.setSession_id(session_id);				
						}
					
					
					String attendee_id=jsonAgenda.getString("attendee_id");
					if(attendee_id != null && attendee_id.length() > 0){
						
						agendaQuestion.setAttendee_id(attendee_id);				
						}
					
					
					String event_id=jsonAgenda.getString("event_id");
					if(event_id != null && event_id.length() > 0){
						
						agendaQuestion.setEvent_id(event_id);				
						}
					
					
					String question=jsonAgenda.getString("question");
					if(question != null && question.length() > 0){
						
						agendaQuestion.setQuestion(question);				
						}
					
					
					String created_date=jsonAgenda.getString("created_date");
					if(created_date != null && created_date.length() > 0){
						
						agendaQuestion.setCreated_date(created_date);				
						}
					
					
					String pvt_org_id=jsonAgenda.getString("pvt_org_id");
					if(pvt_org_id != null && pvt_org_id.length() > 0){
						
						agendaQuestion.setPvt_org_id(pvt_org_id);				
						}
					
					
					// like and total_likes are kept as separate text values; nothing here checks
					// that they agree with each other.
					String like=jsonAgenda.getString("like");
					if(like != null && like.length() > 0){
						
						agendaQuestion.setLike(like);				
						}
					
					
					String total_likes=jsonAgenda.getString("total_likes");
					if(total_likes != null && total_likes.length() > 0){
						
						agendaQuestion.setTotal_likes(total_likes);				
						}
					
					
					
					// Questions are appended in the order the array lists them.
					questionsList.add(agendaQuestion);
				
				}
			} catch (JSONException e) {
				// If the second of three elements lacks "total_likes", only the first question is
				// returned.
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return questionsList;
		
	}

}
