/*
 * Builds a list of Bookmarked objects from the "bookmarks" array of a JSON response text, one
 * object per array element. Each element must be a JSON object holding all fifteen string keys
 * read in the loop, and each non-empty value goes into the matching setter. Null input is logged
 * and gives an empty list. A parse error is printed and gives the entries finished before it.
 * Every call overwrites the instance fields it parses into and returns a new list.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Bookmarked;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarksParser {

	// JSON Node names
	private static final String TAG_BOOKMARK_LIST = "bookmarks";
	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	// bookmarks JSONArray
	JSONArray bookmark_list = null;

	ArrayList<Bookmarked> bookmarksList;
	Bookmarked bookmarks;

	public BookmarksParser() {
	}

	/**
	 * Method to parse bookmarked profiles
	 * 
	 * */
	public ArrayList<Bookmarked> BookmarksInfo_Parser(String jsonStr) {

		// A fresh list per call, so a list returned earlier is untouched by later calls and the
		// method never returns null.
		bookmarksList = new ArrayList<Bookmarked>();

		if (jsonStr != null) {
			try {
				// Text that is not a JSON object throws here, and the catch below returns the
				// still-empty list.
				jsonObj = new JSONObject(jsonStr);

				// Getting Array of Bookmarks
				bookmark_list = jsonObj.getJSONArray(TAG_BOOKMARK_LIST);

				// looping through All Bookmarks
				for (int i = 0; i < bookmark_list.length(); i++) {
					// getJSONObject throws for a non-object element, and getString throws for an
					// absent key, so one bad entry ends the loop and drops itself and all later
					// entries; with three entries where the second lacks "phone", only the first
					// is returned.
					JSONObject jsonEvent = bookmark_list.getJSONObject(i);
					// Storing each json item in variable
					bookmarks = new Bookmarked();

					String user_id = jsonEvent.getString("user_id");
					// getString throws instead of returning null for a missing key, so this test
					// in effect only skips empty strings, leaving that field as the new Bookmarked
					// had it.
					if (user_id != null && user_id.length() > 0)
						bookmarks.setUser_id(user_id);

					String first_name = jsonEvent.getString("first_name");
					if (first_name != null & first_name.length() > 0)
						bookmarks.setFirst_name(first_name);

					String last_name = jsonEvent.getString("last_name");
					if (last_name != null && last_name.length() > 0)
						bookmarks.setLast_name(last_name);

					String type_of_user = jsonEvent.getString("type_of_user");
					if (type_of_user != null && type_of_user.length() > 0)
						bookmarks.setType_of_user(type_of_user);

					String target_id = jsonEvent.getString("target_id");
					if (target_id != null && target_id.length() > 0)
						bookmarks.setTarget_id(target_id);

					String attendee_type = jsonEvent
							.getString("attendee_type");
					if (attendee_type != null && attendee_type.length() > 0)
						bookmarks.setAttendee_type(attendee_type);

					String name = jsonEvent.getString("name");
					if (name != null && name.length() > 0)
						bookmarks.setName(name);

					String attendee_image = jsonEvent
							.getString("attendee_image");
					if (attendee_image != null && attendee_image.length() > 0)
						bookmarks.setAttendee_image(attendee_image);

					String description = jsonEvent.getString("description");
					if (description != null && description.length() > 0)
						bookmarks.setDescription(description);

					String attendee_city = jsonEvent
							.getString("attendee_city");
					if (attendee_city != null && attendee_city.length() > 0)
						bookmarks.setAttendee_city(attendee_city);

					String attendee_country = jsonEvent
							.getString("attendee_country");
					if (attendee_country != null && attendee_country.length() > 0)
						bookmarks.setAttendee_country(attendee_country);

					String company_name = jsonEvent
							.getString("company_name");
					if (company_name != null && company_name.length() > 0)
						bookmarks.setCompany_name(company_name);

					String designation = jsonEvent.getString("designation");
					if (designation != null && designation.length() > 0)
						bookmarks.setDesignation(designation);

					String phone = jsonEvent.getString("phone");
					if (phone != null && phone.length() > 0)
						bookmarks.setPhone(phone);

					String attendee_id = jsonEvent.getString("attendee_id");
					if (attendee_id != null && attendee_id.length() > 0)
						bookmarks.setAttendee_id(attendee_id);

					// Reached only after all fifteen keys were read, so no half-read entry is ever
					// added.
					bookmarksList.add(bookmarks);
				}
			} catch (JSONException e) {
				// The caller gets the partial list with no sign that parsing stopped early.
				e.printStackTrace();
			}
		} else {
			// Null input, such as an empty response, is logged under this tag and the empty list
			// is returned.
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return bookmarksList;
	}

}
