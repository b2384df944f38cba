package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.EventsGeneral;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "about_hotel_list" into EventsGeneral models. The hotel text is stored as the event
 * description.
 */
public class HotelInfoParser {

	EventsGeneral aboutFamily;
	ArrayList<EventsGeneral> aboutFamilyList;
	// Objects for JSON parser

	JSONObject jsonObj = null;

	JSONArray jsonAboutFamilyData = null;

	// Parsing Objects

	private static final String TAG_ABOUT_DEPARTURE_DATA = "about_hotel_list";

	/**
	 * Returns an empty list for null input. A missing array or "about_hotel" key stops parsing and
	 * returns what was built.
	 */
	public ArrayList<EventsGeneral> EventInfo_Parser(String jsonStr) {
		aboutFamilyList = new ArrayList<EventsGeneral>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				jsonAboutFamilyData = jsonObj.getJSONArray(TAG_ABOUT_DEPARTURE_DATA);
				// looping through all hotel entries
				for (int i = 0; i < jsonAboutFamilyData.length(); i++) {

					JSONObject jsonFamilyData = jsonAboutFamilyData.getJSONObject(i);

					aboutFamily = new EventsGeneral();

					String about_location = jsonFamilyData.getString("about_hotel");
					// An empty entry still adds a model with no description, so list size tracks
					// array length up to any failure.
					if (!about_location.equalsIgnoreCase("") && !about_location.equalsIgnoreCase("null"))
						aboutFamily.setEvent_description(about_location);

					// add the hotel info parsed from json
					aboutFamilyList.add(aboutFamily);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return aboutFamilyList;
	}

}
