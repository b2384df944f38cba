/*
 * Maps the JSON array under TAG_AGENDA_LIST to Agenda objects, copying 22 string keys of session,
 * speaker and feedback data from each element. The list is rebuilt on every call, while the JSON
 * fields hold only the latest call's objects. Every key has to be present in every element:
 * getString throws on an absent key, and that ends parsing for the rest of the array.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Agenda;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaParser {
	
	private static final String TAG_AGENDA_LIST  = "all_agenda_list";
	
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray agenda_list = null;
	
	Agenda agenda;
	ArrayList<Agenda> agendaList;
	
	public ArrayList<Agenda> Agenda_Parser(String jsonStr){
		
		// A new list per call means lists returned by earlier calls are not changed by later ones.
		agendaList = new ArrayList<Agenda>();
		
		// For null input the empty list is returned and only an error is logged.
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);

				// Getting JSON Array node
				
				agenda_list = jsonObj.getJSONArray(TAG_AGENDA_LIST);
				
				for (int i = 0; i < agenda_list.length(); i++) {
					// getJSONObject throws if an array entry is not an object, which ends the loop
					// like a missing key does.
					JSONObject jsonAgenda = agenda_list.getJSONObject(i);
					
					
					
					agenda = new Agenda();
				
					// getString returns numbers and booleans in their text form, so a session_id
					// of 12 arrives as "12". An empty value leaves the setter uncalled, and the
					// field keeps the Agenda's own default.
					String session_id=jsonAgenda.getString("session_id");
					if(session_id != null && session_id.length() > 0){
						
						agenda.setSession_id(session_id);				}
					
					String session_name=jsonAgenda.getString("session_name");
					if(session_name != null && session_name.length() > 0){
						
						agenda.setSession_name(session_name);				}
					
					
					String session_description=jsonAgenda.getString("session_description");
					if(session_description != null && session_description.length() > 0){
						
						agenda.setSession_description(session_description);				}
					
					
					String session_start_time=jsonAgenda.getString("session_start_time");
					if(session_start_time != null && session_start_time.length() > 0){
						
						agenda.setSession_start_time(session_start_time);				}
					
					
					String session_end_time=jsonAgenda.getString("session_end_time");
					if(session_end_time != null && session_end_time.length() > 0){
						
						agenda.setSession_end_time(session_end_time);				}
					
					
					String session_date=jsonAgenda.getString("session_date");
					if(session_date != null && session_date.length() > 0){
						
						agenda.setSession_date(session_date);				}
					
					
					String event_id=jsonAgenda.getString("event_id");
					if(event_id != null && event_id.length() > 0){
						
						agenda.setEvent_id(event_id);				}
					
					
					String session_profile=jsonAgenda.getString("session_profile");
					if(session_profile != null && session_profile.length() > 0){
						
						agenda.setSession_profile(session_profile);				}
					
					
					// star and total_user are stored as text with no numeric parsing, so "4.5"
					// stays "4.5" and any arithmetic happens elsewhere.
					String star=jsonAgenda.getString("star");
					if(star != null && star.length() > 0){
						
						agenda.setStar(star);				}
					
					
					String total_user=jsonAgenda.getString("total_user");
					if(total_user != null && total_user.length() > 0){
						
						agenda.setTotal_user(total_user);				}
					
					
					
					String speaker_id=jsonAgenda.getString("speaker_id");
					if(speaker_id != null && speaker_id.length() > 0){
						
						agenda.setSpeaker_id(speaker_id);				}
					
					
					String speaker_name=jsonAgenda.getString("speaker_name");
					if(speaker_name != null && speaker_name.length() > 0){
						
						agenda.setSpeaker_name(speaker_name);				}
					
					
					String speaker_description=jsonAgenda.getString("speaker_description");
					if(speaker_description != null && speaker_description.length() > 0){
						
						agenda.setSpeaker_description(speaker_description);				}
					
					
					String speaker_photo=jsonAgenda.getString("speaker_photo");
					if(speaker_photo != null && speaker_photo.length() > 0){
						
						agenda.setSpeaker_photo(speaker_photo);				}
					
					
					
					String speaker_profile=jsonAgenda.getString("speaker_profile");
					if(speaker_profile != null && speaker_profile.length() > 0){
						
						agenda.setSpeaker_profile(speaker_profile);				}
					
					
					String speaker_city=jsonAgenda.getString("speaker_city");
					if(speaker_city != null && speaker_city.length() > 0){
						
						agenda.setSpeaker_city(speaker_city);				}
					
					String speaker_country=jsonAgenda.getString("speaker_country");
					if(speaker_country != null && speaker_country.length() > 0){
						
						agenda.setSpeaker_country(speaker_country);				}
					
					String speaker_website=jsonAgenda.getString("speaker_website");
					if(speaker_website != null && speaker_website.length() > 0){
						
						agenda.setSpeaker_website(speaker_website);				}
					
					
					String user_id=jsonAgenda.getString("user_id");
					if(user_id != null && user_id.length() > 0){
						
						agenda.setUser_id(user_id);				}
					
					
					String track_name=jsonAgenda.getString("track_name");
					if(track_name != null && track_name.length() > 0){
						
						agenda.setTrack_name(track_name);				}
					
					// feedback_comment and rated are read per element along with the session data,
					// so each Agenda carries both in one object.
					String feedback_comment=jsonAgenda.getString("feedback_comment");
					if(feedback_comment != null && feedback_comment.length() > 0){
						
						agenda.setFeedback_comment(feedback_comment);				}
					
					String rated=jsonAgenda.getString("rated");
					if(rated != null && rated.length() > 0){
						
						agenda.setRated(rated);				}
					
					
					// adding agenda to agenda list
					agendaList.add(agenda);
				
				}
			} catch (JSONException e) {
				// Example: in an array of five where the third element lacks "rated", the first
				// two Agenda objects are returned and the rest are dropped.
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return agendaList;
		
	}

}
