/*
 * Reads the "do_dont_list" array of a JSON response into DoDont objects, one string per entry.
 * Null input is logged and gives an empty list, and a JSON error returns the entries read before
 * it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.DoDont;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoDontParser {

	DoDont doDont;
	ArrayList<DoDont> doDontList;
	JSONObject jsonObj = null;
	private static final String TAG_DO_DONT_DATA = "do_dont_list";
	JSONArray jsonDoDontList = null;
	
	public DoDontParser() {
	}

	/**
	 * Method to parse Do's and Don'ts Information
	 * */
	public ArrayList<DoDont> doDont_Parser(String jsonStr) {
		doDontList = new ArrayList<DoDont>();
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);
				// Getting Array of Do's and Don'ts data
				jsonDoDontList = jsonObj.getJSONArray(TAG_DO_DONT_DATA);
				// looping through All
				for (int i = 0; i < jsonDoDontList.length(); i++) {
					JSONObject jsonDoDont = jsonDoDontList
							.getJSONObject(i);
					// Storing each json item in variable
					doDont = new DoDont();

					// The "do_dont" key is required; if it is missing, getString throws and ends
					// the loop at this entry.
					String do_dont = jsonDoDont
							.getString("do_dont");

					// Empty text and the literal word null, in any case, are not stored, though
					// the entry is still added.
					if (!do_dont.equalsIgnoreCase("")
							&& !do_dont.equalsIgnoreCase("null")) {
						doDont.setDo_dont(do_dont);
					}

					doDontList.add(doDont);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return doDontList;
	}

	

}
