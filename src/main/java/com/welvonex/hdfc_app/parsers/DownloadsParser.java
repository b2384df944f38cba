/*
 * Reads the "event_downloads" array of a JSON response into Downloads objects, setting the event
 * id, file name and display name from each entry. Null input is logged and gives an empty list. A
 * JSON error is printed and returns the entries added so far.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Downloads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadsParser {

	// JSON Node names
	private static final String TAG_EVENT_LIST = "event_downloads";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	// downloads JSONArray
	JSONArray download_list = null;

	ArrayList<Downloads> downloadList;
	Downloads downloads;
	

	public DownloadsParser() {
	}

	/**
	 * Method to parse Event Downloads
	 * 
	 * 
	 * */
	public ArrayList<Downloads> DownloadsList_Parser(String jsonStr) {

		
		downloadList = new ArrayList<Downloads>();
		
		if (jsonStr != null) {
			try {
				jsonObj = new JSONObject(jsonStr);

				// Getting Array of Downloads
				download_list = jsonObj.getJSONArray(TAG_EVENT_LIST);		

				// looping through All Downloads
				for (int i = 0; i < download_list.length(); i++) {
					// "event_id", "file_name" and "name" are required in every entry; a missing
					// one throws and ends the loop here.
					JSONObject jsonEvent = download_list.getJSONObject(i);
					// Storing each json item in variable
					downloads = new Downloads();

					String event_id = jsonEvent.getString("event_id");
					if (event_id != null && event_id.length() > 0)
						downloads.setEvent_id(event_id);
					
					String file_name = jsonEvent.getString("file_name");
					// An empty file name is left unset, yet the entry is still added, so callers
					// may get a Downloads without a file name.
					if (file_name != null && file_name.length() > 0)
						downloads.setFile_name(file_name);
					
					String name = jsonEvent.getString("name");
					if (name != null && name.length() > 0)
						downloads.setName(name);
					
					String folder_name = "";
					if (folder_name != null && folder_name.length() > 0)
						downloads.setFolder_name(folder_name);
					
				
					// The list order follows the array order of the response.
					downloadList.add(downloads);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Null input is logged and gives an empty list.
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return downloadList;
	}

}
