/*
 * Builds a list of Events from the "event_list" array of a JSON response, copying twenty-one
 * string values per entry into the matching setters. Non-empty values are stored as text,
 * including dates, coordinates and flags; nothing is converted to numbers or dates here. Null
 * input is logged and gives an empty list. A JSON error is printed and returns the events finished
 * before it. Each call overwrites the instance fields and returns a new list.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Events;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoParser {

	// JSON Node names
	private static final String TAG_EVENT_LIST = "event_list";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	// events JSONArray
	JSONArray event_list = null;

	/**
	 * Replaced with a new list at the start of every call; callers keep the list they were handed.
	 */
	ArrayList<Events> eventsList;
	/**
	 * The event currently being filled; reassigned for each array element.
	 */
	Events events;
	

	public EventInfoParser() {
	}

	/**
	 * Method to parse Event Information
	 * 
	 * 
	 * */
	public ArrayList<Events> EventInfo_Parser(String jsonStr) {

		
		// Created before any check, so the method returns an empty list rather than null when
		// input is missing or unreadable.
		eventsList = new ArrayList<Events>();
		
		if (jsonStr != null) {
			try {
				// Throws for text that is not a JSON object, and the next line throws if
				// "event_list" is absent; both cases return an empty list.
				jsonObj = new JSONObject(jsonStr);

				// Getting Array of Events
				event_list = jsonObj.getJSONArray(TAG_EVENT_LIST);

				// looping through All Events
				for (int i = 0; i < event_list.length(); i++) {
					// All twenty-one keys read below are required in every entry. A single missing one
					// throws, stops the loop and leaves only the events already added.
					JSONObject jsonEvent = event_list.getJSONObject(i);
					// Storing each json item in variable
					events = new Events();

					String event_id = jsonEvent.getString("event_id");
					// getString never yields null for a present key, so the test only filters out
					// empty strings, which leave the field as the new Events had it.
					if (event_id != null && event_id.length() > 0)
						events.setEvent_id(event_id);
					
					String event_name = jsonEvent.getString("event_name");
					if (event_name != null && event_name.length() > 0)
						events.setEvent_name(event_name);

					String event_description = jsonEvent.getString("event_description");
					if (event_description != null && event_description.length() > 0)
						events.setEvent_description(event_description);
					
					String featured = jsonEvent.getString("featured");
					if (featured != null && featured.length() > 0)
						events.setFeatured(featured);
					
					String event_start = jsonEvent.getString("event_start");
					// Start and end are kept as the raw text from the response, so any date
					// parsing or ordering check happens elsewhere.
					if (event_start != null && event_start.length() > 0)
						events.setEvent_start(event_start);
					
					String event_end = jsonEvent.getString("event_end");
					if (event_end != null && event_end.length() > 0)
						events.setEvent_end(event_end);
					
					String event_location = jsonEvent.getString("event_location");
					if (event_location != null && event_location.length() > 0)
						events.setEvent_location(event_location);
					
					String event_city = jsonEvent.getString("event_city");
					if (event_city != null && event_city.length() > 0)
						events.setEvent_city(event_city);
					
					String event_country = jsonEvent.getString("event_country");
					if (event_country != null && event_country.length() > 0)
						events.setEvent_country(event_country);
					
					String event_latitude = jsonEvent.getString("event_latitude");
					// Latitude and longitude stay as strings; a non-numeric value is stored as
					// given and is not rejected here.
					if (event_latitude != null && event_latitude.length() > 0)
						events.setEvent_latitude(event_latitude);
					
					String event_longitude = jsonEvent.getString("event_longitude");
					if (event_longitude != null && event_longitude.length() > 0)
						events.setEvent_longitude(event_longitude);
					
					String website = jsonEvent.getString("website");
					if (website != null && website.length() > 0)
						events.setWebsite(website);
					
					String event_logo = jsonEvent.getString("event_logo");
					if (event_logo != null && event_logo.length() > 0)
						events.setEvent_logo(event_logo);
		
					String contact_name = jsonEvent.getString("contact_name");
					if (contact_name != null && contact_name.length() > 0)
						events.setContact_name(contact_name);
					
					String contact_email = jsonEvent.getString("contact_email");
					if (contact_email != null && contact_email.length() > 0)
						events.setContact_email(contact_email);					

					String floor_plan = jsonEvent.getString("floor_plan");
					if (floor_plan != null && floor_plan.length() > 0)
						events.setFloor_plan(floor_plan);
					
					
					String organizer_id = jsonEvent.getString("organizer_id");
					if (organizer_id != null && organizer_id.length() > 0)
						events.setOrganizer_id(organizer_id);
					
					String survey = jsonEvent.getString("survey");
					if (survey != null && survey.length() > 0)
						events.setSurvey(survey);
					
					String event_organizer = jsonEvent.getString("event_organizer");
					if (event_organizer != null && event_organizer.length() > 0)
						events.setEvent_organizer(event_organizer);
					
					String organiser_photo = jsonEvent.getString("organiser_photo");
					if (organiser_photo != null && organiser_photo.length() > 0)
				        events.setOrganiser_photo(organiser_photo);
					
					String xtra2 = jsonEvent.getString("xtra2");
					if (xtra2 != null && xtra2.length() > 0)
						events.setXtra2(xtra2);
					
					
					// Added only after all keys were read, so a failure on any key leaves this
					// event out entirely.
					eventsList.add(events);

				}
			} catch (JSONException e) {
				// The error is only printed; callers cannot tell a truncated list from a full one.
				e.printStackTrace();
			}
		} else {
			// Null input ends here with a logged message and an empty list.
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return eventsList;
	}

}
