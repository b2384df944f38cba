package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.DoDont;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoDontParser {

	DoDont aboutFamily;
	ArrayList<DoDont> aboutFamilyList;
	JSONObject jsonObj = null;
	private static final String TAG_ABOUT_DEPARTURE_DATA = "do_dont_list";
	JSONArray jsonAboutFamilyData = null;
	
	public DoDontParser() {
	}

	/**
	 * Method to parse Do's and Don'ts Information
	 * */
	public ArrayList<DoDont> doDont_Parser(String jsonStr) {
		// A new list each call; earlier results are not touched.
		aboutFamilyList = new ArrayList<DoDont>();
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);
				// Getting Array of Do's and Don'ts data
				jsonAboutFamilyData = jsonObj.getJSONArray(TAG_ABOUT_DEPARTURE_DATA);
				// looping through All
				for (int i = 0; i < jsonAboutFamilyData.length(); i++) {
					JSONObject jsonFamilyData = jsonAboutFamilyData
							.getJSONObject(i);
					// Storing each json item in variable
					aboutFamily = new DoDont();

					// Every entry must hold "do_dont"; a missing key throws and ends the loop with
					// the earlier entries kept.
					String do_dont = jsonFamilyData
							.getString("do_dont");

					// Empty text leaves the field unset, but the entry still counts, so the list
					// length matches the array.
					if (!do_dont.equalsIgnoreCase("")
							&& !do_dont.equalsIgnoreCase("null")) {
						aboutFamily.setDo_dont(do_dont);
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
