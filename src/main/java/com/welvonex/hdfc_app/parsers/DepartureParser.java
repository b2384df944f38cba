/*
 * Reads one string per array entry into Departure objects, either departure briefings or event
 * info, through two methods that differ only in the array key and the item key. Both methods put
 * their text into the same departure-briefing field. Both methods overwrite the same shared fields
 * departure, departureList, jsonObj and jsonDepartureList, so each call returns its own new list.
 * Null input is logged and gives an empty list, and a JSON error returns the entries read so far.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Departure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartureParser {

	Departure departure;
	ArrayList<Departure> departureList;
	JSONObject jsonObj = null;
	/**
	 * Array key read by aboutDeparture_Parser.
	 */
	private static final String TAG_ABOUT_DEPARTURE_DATA = "departure_briefing_list";
	/**
	 * Array key read by aboutEventInfo_Parser.
	 */
	private static final String TAG_ABOUT_EVENT_DATA = "event_info_list";
	JSONArray jsonDepartureList = null;
	
	public DepartureParser() {
	}

	/**
	 * Method to parse About Departure Information
	 * */
	public ArrayList<Departure> aboutDeparture_Parser(String jsonStr) {
		departureList = new ArrayList<Departure>();
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);
				// Getting Array of Departure briefing data
				jsonDepartureList = jsonObj.getJSONArray(TAG_ABOUT_DEPARTURE_DATA);
				// looping through All
				for (int i = 0; i < jsonDepartureList.length(); i++) {
					JSONObject jsonDeparture = jsonDepartureList
							.getJSONObject(i);
					// Storing each json item in variable
					departure = new Departure();

					String departure_briefing = jsonDeparture
							.getString("departure_briefing");

					// Skips both empty text and the literal text null in any letter case; the
					// entry is still added, so entries "a" and "NULL" give two objects, the second
					// with its briefing unset.
					if (!departure_briefing.equalsIgnoreCase("")
							&& !departure_briefing.equalsIgnoreCase("null")) {
						departure.setDeparture_briefing_list(departure_briefing);
					}

					departureList.add(departure);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return departureList;
	}

	/**
	 * Method to parse About Event Information
	 * */
	public ArrayList<Departure> aboutEventInfo_Parser(String jsonStr) {
		departureList = new ArrayList<Departure>();
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);
				// Getting Array of Event info data
				jsonDepartureList = jsonObj.getJSONArray(TAG_ABOUT_EVENT_DATA);
				// looping through All
				for (int i = 0; i < jsonDepartureList.length(); i++) {
					JSONObject jsonDeparture = jsonDepartureList
							.getJSONObject(i);
					// Storing each json item in variable
					departure = new Departure();

					// Event info is stored through the departure-briefing setter, so callers read
					// it back through that same field.
					String departure_briefing = jsonDeparture
							.getString("event_info");

					// Same filter as the departure method: empty text and the word null are not
					// stored.
					if (!departure_briefing.equalsIgnoreCase("")
							&& !departure_briefing.equalsIgnoreCase("null")) {
						departure.setDeparture_briefing_list(departure_briefing);
					}

					departureList.add(departure);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return departureList;
	}

}
