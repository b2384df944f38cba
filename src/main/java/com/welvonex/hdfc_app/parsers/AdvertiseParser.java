/*
 * Converts a JSON response text into a list of Advertisement objects, one for each element of the
 * array under TAG_ADVERTISEMENT_LIST, in array order. Every element must carry both an "id" and a
 * "file_name" key, because getString throws when a key is absent.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Advertisement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseParser {
	private static final String TAG_ADVERTISEMENT_LIST = "advertisement";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray advertise_list = null;

	Advertisement advertisement;
	ArrayList<Advertisement> advertiseList;

	public ArrayList<Advertisement> Adverisement_Parser(String jsonStr) {
		
	advertiseList = new ArrayList<Advertisement>();
	
	// A null input logs an error and returns an empty list rather than null.
	if (jsonStr != null) {
		try {

			jsonObj = new JSONObject(jsonStr);

			// Getting JSON Array node
			
			advertise_list = jsonObj.getJSONArray(TAG_ADVERTISEMENT_LIST);
			
			for (int i = 0; i < advertise_list.length(); i++) {
				JSONObject jsonAgenda = advertise_list.getJSONObject(i);
			
				advertisement = new Advertisement();
				
				String id=jsonAgenda.getString("id");
				if(id != null && id.length() > 0){
					
					advertisement.setFile_name(id);				}
				String file_name=jsonAgenda.getString("file_name");
				if(file_name != null && file_name.length() > 0){
					
					advertisement.setFile_name(file_name);				}
				
				// The object is added even when both values were empty and no setter ran.
				advertiseList.add(advertisement);
			
			}
		} catch (JSONException e) {
			// On a JSONException the loop ends early. The items already added are returned, so the
			// list can be shorter than the array.
			e.printStackTrace();
		}

	} else {
		Log.e("ServiceHandler", "Couldn't get any data from the url");
	}
	return advertiseList;

}

}
