/*
 * Reads the "leaderboard_list" array from a JSON response and returns one Leaderboard_model per
 * element, with attendee id, image, city, first and last name and total count. A value is set only
 * when its text is non-empty. Order follows the JSON array. A null input is logged and gives an
 * empty list. A JSONException stops the loop, and the entries built before it are returned.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.Leaderboard_model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardParser {

	Events events;
	ArrayList<Leaderboard_model> leaderboard_list;
	Leaderboard_model leaderboard_model;

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray json_leaderboard_list = null;

	// Parsing Objects

	private static final String TAG_LEADERBOARDS = "leaderboard_list";

	/**
	 * Each call replaces the leaderboard_list field with a new list, so a list returned earlier is
	 * not changed by a later call on the same instance.
	 */
	public ArrayList<Leaderboard_model> LeaderboardList(String jsonStr) {
		leaderboard_list = new ArrayList<Leaderboard_model>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				json_leaderboard_list = jsonObj.getJSONArray(TAG_LEADERBOARDS);
				// looping through all leaderboard entries
				for (int j = 0; j < json_leaderboard_list.length(); j++) {

					JSONObject leaderboard = json_leaderboard_list.getJSONObject(j);

					leaderboard_model = new Leaderboard_model();

					// The value read here is the element's "attendee_id", stored through
					// setAttendee_id.
					String speakerId = leaderboard.getString("attendee_id");
					if (speakerId != null && speakerId.length() > 0)
						leaderboard_model.setAttendee_id(speakerId);

					String attendee_image = leaderboard.getString("attendee_image");
					if (attendee_image != null && attendee_image.length() > 0)
						leaderboard_model.setAttendee_image(attendee_image);

					String attendee_city = leaderboard.getString("attendee_city");
					if (attendee_city != null && attendee_city.length() > 0)
						leaderboard_model.setAttendee_city(attendee_city);

					String first_name = leaderboard.getString("first_name");
					if (first_name != null && first_name.length() > 0)
						leaderboard_model.setFirst_name(first_name);

					String last_name = leaderboard.getString("last_name");
					if (last_name != null && last_name.length() > 0)
						leaderboard_model.setLast_name(last_name);

					// total_count is kept as text and not converted to a number, so comparing "9"
					// with "10" as strings would put "9" last.
					String total_count = leaderboard.getString("total_count");
					if (total_count != null && total_count.length() > 0)
						leaderboard_model.setTotal_count(total_count);

					// add the leaderboard entry parsed from json
					leaderboard_list.add(leaderboard_model);

				}
			} catch (JSONException e) {
				// After this catch, the method returns the partly filled list rather than
				// signalling failure, so callers cannot tell a truncated leaderboard from a short
				// one.
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return leaderboard_list;
	}

}
