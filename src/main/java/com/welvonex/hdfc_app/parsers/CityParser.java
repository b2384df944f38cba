package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.city;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {

	// JSON Node names
	private static final String TAG_EVENT_LIST = "city_list";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	// cities JSONArray
	JSONArray download_list = null;

	ArrayList<city> downloadList;
	city downloads;
	

	public CityParser() {
	}

	/**
	 * Method to parse City list
	 * 
	 * 
	 * */
	public ArrayList<city> cityList_Parser(String jsonStr) {

		
		downloadList = new ArrayList<city>();
		
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);
				// The array is optional here. Without "city_list" no exception is raised, and the
				// parser returns an empty list.
				download_list = null;
				if(jsonObj.has(TAG_EVENT_LIST)){
				// Getting Array of Cities
				download_list = jsonObj.getJSONArray(TAG_EVENT_LIST);
				}
				// looping through All Cities
				if(download_list!=null){
				for (int i = 0; i < download_list.length(); i++) {
					JSONObject jsonEvent = download_list.getJSONObject(i);
					// Storing each json item in variable
					downloads = new city();

					// "name" must be present in each entry. If it is absent the loop ends, keeping
					// the cities already added.
					String name = jsonEvent.getString("name");
					if (name != null && name.length() > 0)
						downloads.setName(name);
					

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
