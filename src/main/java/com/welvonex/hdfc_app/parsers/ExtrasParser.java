/*
 * Reads the "extra" array from a JSON response string and returns one Extras per element, setting
 * id, title and description when each is non-empty. A null input is logged and gives an empty
 * list. A missing key or malformed JSON throws a JSONException, which is caught, so the caller
 * gets the extras parsed up to that point.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Extras;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtrasParser {

	Extras extras;
	ArrayList<Extras> extrasList;
	// Objects for JSON parser

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray extra_list = null;

	// Parsing Objects

	private static final String TAG_EXTRA_LIST = "extra";

	public ArrayList<Extras> ExtrasList_Parser(String jsonStr) {
		extrasList = new ArrayList<Extras>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				// The top-level key is "extra", singular, not a "_list" name like the other
				// parsers use.
				extra_list = jsonObj.getJSONArray(TAG_EXTRA_LIST);
				// looping through all extras
				for (int i = 0; i < extra_list.length(); i++) {

					JSONObject jsonExtra = extra_list.getJSONObject(i);

					extras = new Extras();

					// All three keys must exist in each element, because getString throws on a
					// missing key and the catch ends the whole loop.
					String id = jsonExtra.getString("id");
					if (id != null && id.length() > 0)
						extras.setId(id);

					String title = jsonExtra.getString("title");
					if (title != null && title.length() > 0)
						extras.setTitle(title);

					String description = jsonExtra.getString("description");
					if (description != null && description.length() > 0)
						extras.setDescription(description);

					// add the extra parsed from json

					extrasList.add(extras);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return extrasList;
	}

}
