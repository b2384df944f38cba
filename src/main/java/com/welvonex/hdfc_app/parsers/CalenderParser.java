/*
 * Reads the "callender_list" array of a JSON response into Calender objects carrying a name and a
 * description. A null input or a JSON error returns the list as far as it got, which is empty for
 * null input.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Calender;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderParser {

	// JSON Node names
	private static final String TAG_CALENDER_LIST = "callender_list";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	// calender JSONArray
	JSONArray calender_list = null;

	ArrayList<Calender> calenderList;
	Calender calender;

	public CalenderParser() {
	}

	/**
	 * Method to parse Calender Data
	 * 
	 * */
	public ArrayList<Calender> CalenderList_Parser(String jsonStr) {

		calenderList = new ArrayList<Calender>();

		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);

				// Getting Array of Calender entries
				calender_list = jsonObj.getJSONArray(TAG_CALENDER_LIST);

				// looping through All Calender entries
				for (int i = 0; i < calender_list.length(); i++) {
					// Both "name" and "description" must be present in every entry, or getString
					// throws and the loop ends, keeping only the earlier entries.
					JSONObject jsonEvent = calender_list.getJSONObject(i);
					// Storing each json item in variable
					calender = new Calender();

					String name = jsonEvent.getString("name");
					// An empty name is not set, but the entry is still added below.
					if (name != null && name.length() > 0)
						calender.setName(name);
					
					String description = jsonEvent.getString("description");
					if (description != null && description.length() > 0)
						calender.setDescription(description);

					calenderList.add(calender);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Null input is logged and an empty list is returned.
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return calenderList;
	}

}
