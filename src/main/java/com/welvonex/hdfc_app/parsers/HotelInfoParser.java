/*
 * Reads the "about_hotel_list" array from a JSON response and stores each element's "about_hotel"
 * text as the event description of an EventsGeneral object. A null input is logged and gives an
 * empty list. On a JSONException the entries parsed so far are returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.EventsGeneral;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelInfoParser {

	EventsGeneral aboutHotel;
	ArrayList<EventsGeneral> aboutHotelList;
	// Objects for JSON parser

	JSONObject jsonObj = null;

	JSONArray jsonAboutHotelList = null;

	// Parsing Objects

	private static final String TAG_ABOUT_HOTEL_DATA = "about_hotel_list";

	public ArrayList<EventsGeneral> hotelInfo_Parser(String jsonStr) {
		aboutHotelList = new ArrayList<EventsGeneral>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				jsonAboutHotelList = jsonObj.getJSONArray(TAG_ABOUT_HOTEL_DATA);
				// looping through all hotel entries
				for (int i = 0; i < jsonAboutHotelList.length(); i++) {

					JSONObject jsonAboutHotel = jsonAboutHotelList.getJSONObject(i);

					aboutHotel = new EventsGeneral();

					String about_hotel = jsonAboutHotel.getString("about_hotel");
					// Text that is empty or equals "null" ignoring case is not stored. The
					// EventsGeneral is still appended, so the list length always matches the array
					// length unless parsing throws.
					if (!about_hotel.equalsIgnoreCase("") && !about_hotel.equalsIgnoreCase("null"))
						aboutHotel.setEvent_description(about_hotel);

					// add the hotel info parsed from json
					aboutHotelList.add(aboutHotel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return aboutHotelList;
	}

}
