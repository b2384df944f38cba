package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.city;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {

	// JSON Node names
	private static final String TAG_CITY_LIST = "city_list";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	// cities JSONArray
	JSONArray city_list = null;

	ArrayList<city> cityList;
	city cityItem;
	

	public CityParser() {
	}

	/**
	 * Method to parse City list
	 * 
	 * 
	 * */
	public ArrayList<city> cityList_Parser(String jsonStr) {

		
		cityList = new ArrayList<city>();
		
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);
				// The array is optional here. Without "city_list" no exception is raised, and the
				// parser returns an empty list.
				city_list = null;
				if(jsonObj.has(TAG_CITY_LIST)){
				// Getting Array of Cities
				city_list = jsonObj.getJSONArray(TAG_CITY_LIST);
				}
				// looping through All Cities
				if(city_list!=null){
				for (int i = 0; i < city_list.length(); i++) {
					JSONObject jsonCity = city_list.getJSONObject(i);
					// Storing each json item in variable
					cityItem = new city();

					// "name" must be present in each entry. If it is absent the loop ends, keeping
					// the cities already added.
					String name = jsonCity.getString("name");
					if (name != null && name.length() > 0)
						cityItem.setName(name);
					

					cityList.add(cityItem);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return cityList;
	}

}
