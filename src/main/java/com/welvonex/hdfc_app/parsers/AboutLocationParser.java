package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.AboutLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "about_location_list" array of a response into AboutLocation objects, one per element,
 * kept in array order.
 */
public class AboutLocationParser {

	private static final String TAG_ABOUT_DEPARTURE_DATA = "about_location_list";

	JSONObject jsonObj = null;
	
	JSONArray jsonAboutFamilyData = null;
	AboutLocation aboutFamily;
	
	ArrayList<AboutLocation> aboutFamilyList;


/**
 * A null input returns an empty list, never null. On a JSON error it returns the entries read
 * before the failing element.
 */
public	ArrayList<AboutLocation> aboutLocation_Parser(String jsonStr) {

		aboutFamilyList = new ArrayList<AboutLocation>();

		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);

				// Getting JSON Array node

				jsonAboutFamilyData = jsonObj.getJSONArray(TAG_ABOUT_DEPARTURE_DATA);
			
				for (int i = 0; i < jsonAboutFamilyData.length(); i++) {
					
					JSONObject jsonFamilyData = jsonAboutFamilyData.getJSONObject(i);
					aboutFamily = new AboutLocation();
					String about_location = jsonFamilyData.getString("about_location");

					
					// An empty value leaves the field unset, but the object is still added below,
					// so every parsed element yields one entry.
					if (!about_location.equalsIgnoreCase("") && !about_location.equalsIgnoreCase("null")) {
					
						aboutFamily.setAbout_location(about_location);
					}

					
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
