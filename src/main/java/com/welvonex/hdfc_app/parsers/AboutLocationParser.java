/*
 * Turns a JSON response text into a list of AboutLocation objects, one for each element of the
 * array held under TAG_ABOUT_LOCATION_DATA, in array order. Each call builds a fresh list. The
 * intermediate JSON objects are kept in instance fields, and the next call overwrites them.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.AboutLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutLocationParser {

	private static final String TAG_ABOUT_LOCATION_DATA = "about_location_list";

	JSONObject jsonObj = null;
	
	JSONArray jsonAboutLocationList = null;
	AboutLocation aboutLocation;
	
	ArrayList<AboutLocation> aboutLocationList;


public	ArrayList<AboutLocation> aboutLocation_Parser(String jsonStr) {

		aboutLocationList = new ArrayList<AboutLocation>();

		// A null input does not throw: the method logs an error and returns the empty list created
		// above.
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);

				// Getting JSON Array node

				jsonAboutLocationList = jsonObj.getJSONArray(TAG_ABOUT_LOCATION_DATA);
			
				for (int i = 0; i < jsonAboutLocationList.length(); i++) {
					
					JSONObject jsonAboutLocation = jsonAboutLocationList.getJSONObject(i);
					aboutLocation = new AboutLocation();
					String about_location = jsonAboutLocation.getString("about_location");

					
					// Both empty text and the literal text "null" are skipped. Such an element is
					// still added to the list, but its about_location stays unset.
					if (!about_location.equalsIgnoreCase("") && !about_location.equalsIgnoreCase("null")) {
					
						aboutLocation.setAbout_location(about_location);
					}

					
					aboutLocationList.add(aboutLocation);
				}
			} catch (JSONException e) {
				// Malformed text, a missing array or an element without "about_location" stops the
				// loop here. The elements parsed before the failure are still returned.
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return aboutLocationList;

	}

}
