/*
 * Reads the "user_event_list" array from a JSON response string and returns one EventList per
 * element. Each element's event_id, name, event_start, location and logo go through setters, but
 * only when the text is non-empty. Each call builds a new result list. A null input is logged and
 * gives an empty list. A JSONException stops the loop, and the events added before it are still
 * returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.EventList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListParser {

	EventList events;
	ArrayList<EventList> eventsList;
	// Objects for JSON parser

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray user_event_list = null;

	// Parsing Objects

	private static final String TAG_EVENT_LIST = "user_event_list";

	/**
	 * Use one instance for one call at a time, because the working JSON objects and the current
	 * event are held in shared fields that each call overwrites.
	 */
	public ArrayList<EventList> EventInfo_Parser(String jsonStr) {
		eventsList = new ArrayList<EventList>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				user_event_list = jsonObj.getJSONArray(TAG_EVENT_LIST);
				// looping through all events
				for (int i = 0; i < user_event_list.length(); i++) {

					JSONObject jsonEvent = user_event_list.getJSONObject(i);

					events = new EventList();

					// getString throws when a key is absent, so one element missing any of these
					// five keys ends parsing at that element; earlier elements stay in the list.
					String eventID = jsonEvent.getString("event_id");
					if (eventID != null && eventID.length() > 0)
						events.setEvent_id(eventID);

					String eventName = jsonEvent.getString("name");
					if (eventName != null && eventName.length() > 0)
						events.setName(eventName);

					String eventStart = jsonEvent.getString("event_start");
					if (eventStart != null && eventStart.length() > 0)
						events.setEvent_start(eventStart);

					String eventLocation = jsonEvent.getString("location");
					if (eventLocation != null && eventLocation.length() > 0)
						events.setLocation(eventLocation);

					String eventLogo = jsonEvent.getString("logo");
					if (eventLogo != null && eventLogo.length() > 0)
						events.setLogo(eventLogo);

					// add the event parsed from json

					eventsList.add(events);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return eventsList;
	}

}
