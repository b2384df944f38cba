package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Trivia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "hdfc_life_trivia" array. Each element is an object whose text sits under that same
 * key name.
 */
public class HDFCTriviaParser {

	Trivia aboutFamily;
	ArrayList<Trivia> aboutFamilyList;
	// Objects for JSON parser

	JSONObject jsonObj = null;

	JSONArray jsonAboutFamilyData = null;

	// Parsing Objects

	private static final String TAG_ABOUT_DEPARTURE_DATA = "hdfc_life_trivia";

	public ArrayList<Trivia> aboutHdfcTrivia_Parser(String jsonStr) {
		aboutFamilyList = new ArrayList<Trivia>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				jsonAboutFamilyData = jsonObj.getJSONArray(TAG_ABOUT_DEPARTURE_DATA);
				// looping through all trivia entries
				for (int i = 0; i < jsonAboutFamilyData.length(); i++) {

					JSONObject jsonFamilyData = jsonAboutFamilyData.getJSONObject(i);

					aboutFamily = new Trivia();

					// Example: {"hdfc_life_trivia":[{"hdfc_life_trivia":"text"}]} yields one
					// Trivia. An empty text leaves the Trivia unset, but it is still added.
					String hdfc_life_trivia = jsonFamilyData.getString(TAG_ABOUT_DEPARTURE_DATA);
					if (!hdfc_life_trivia.equalsIgnoreCase("") && !hdfc_life_trivia.equalsIgnoreCase("null"))
						aboutFamily.setHdfc_life_trivia(hdfc_life_trivia);

					// add the trivia parsed from json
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
