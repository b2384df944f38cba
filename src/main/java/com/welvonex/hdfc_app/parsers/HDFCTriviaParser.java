/*
 * Turns the "hdfc_life_trivia" array of a JSON response into Trivia objects, each holding that
 * element's own "hdfc_life_trivia" text. A null input is logged and gives an empty list. JSON
 * errors are caught, and the entries parsed until then are returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Trivia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HDFCTriviaParser {

	Trivia trivia;
	ArrayList<Trivia> triviaList;
	// Objects for JSON parser

	JSONObject jsonObj = null;

	JSONArray jsonTriviaList = null;

	// Parsing Objects

	private static final String TAG_HDFC_LIFE_TRIVIA = "hdfc_life_trivia";

	public ArrayList<Trivia> aboutHdfcTrivia_Parser(String jsonStr) {
		triviaList = new ArrayList<Trivia>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				jsonTriviaList = jsonObj.getJSONArray(TAG_HDFC_LIFE_TRIVIA);
				// looping through all trivia entries
				for (int i = 0; i < jsonTriviaList.length(); i++) {

					JSONObject jsonTrivia = jsonTriviaList.getJSONObject(i);

					trivia = new Trivia();

					// The inner key is the same as the array key, so the expected shape is
					// {"hdfc_life_trivia":[{"hdfc_life_trivia":"..."}]}.
					String hdfc_life_trivia = jsonTrivia.getString(TAG_HDFC_LIFE_TRIVIA);
					// The text is rejected when it is empty or reads "null" in any letter case.
					// Such an element is still added, just with no trivia set.
					if (!hdfc_life_trivia.equalsIgnoreCase("") && !hdfc_life_trivia.equalsIgnoreCase("null"))
						trivia.setHdfc_life_trivia(hdfc_life_trivia);

					// add the trivia parsed from json
					triviaList.add(trivia);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return triviaList;
	}

}
