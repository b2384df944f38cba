package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.function;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionParser {
	function downloads;
	ArrayList<function> downloadList;
	// Objects for JSON parser

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray download_list = null;

	// Parsing Objects

	private static final String TAG_EVENT_LIST = "function_list";

	public ArrayList<function> functionList_Parser(String jsonStr) {
		downloadList = new ArrayList<function>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				// A missing "function_list" key is tolerated, not thrown, and yields an empty list.
				download_list = null;
				if (jsonObj.has(TAG_EVENT_LIST))
					download_list = jsonObj.getJSONArray(TAG_EVENT_LIST);
				if (download_list != null) {
					for (int i = 0; i < download_list.length(); i++) {
						JSONObject jsonEvent = download_list.getJSONObject(i);
						downloads = new function();
						// Each entry must still have "function_name". A missing one throws and
						// returns the functions parsed so far.
						String name = jsonEvent.getString("function_name");
						if (name != null && name.length() > 0)
							downloads.setFunction_name(name);
						downloadList.add(downloads);
					}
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
