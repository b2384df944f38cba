package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Extras;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the array under the "extra" key into Extras models, one per entry, in response order.
 */
public class ExtrasParser {

	Extras downloads;
	ArrayList<Extras> downloadList;
	// Objects for JSON parser

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray download_list = null;

	// Parsing Objects

	private static final String TAG_EVENT_LIST = "extra";

	/**
	 * A null input gives an empty list. Each entry needs "id", "title" and "description". If any
	 * is missing, parsing stops and the entries already added are returned.
	 */
	public ArrayList<Extras> ExtrasList_Parser(String jsonStr) {
		downloadList = new ArrayList<Extras>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				download_list = jsonObj.getJSONArray(TAG_EVENT_LIST);
				// looping through all extras
				for (int i = 0; i < download_list.length(); i++) {

					JSONObject jsonEvent = download_list.getJSONObject(i);

					downloads = new Extras();

					String id = jsonEvent.getString("id");
					// Empty values are not set, leaving the model's default.
					if (id != null && id.length() > 0)
						downloads.setId(id);

					String title = jsonEvent.getString("title");
					if (title != null && title.length() > 0)
						downloads.setTitle(title);

					String description = jsonEvent.getString("description");
					if (description != null && description.length() > 0)
						downloads.setDescription(description);

					// add the extra parsed from json

					downloadList.add(downloads);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return downloadList;
	}

}
