/*
 * Reads the "jigsaw_puzzle_leader" array from a JSON response and returns one Leader per element,
 * holding the element's name and solved_time when each is non-empty. A null input is logged and
 * gives an empty list. JSON errors are caught and printed, and the leaders built before the
 * failure are returned in array order.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.Leader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JigaweLeader {

	Events events;
	ArrayList<Leader> leaderboard_list;
	Leader leaderboard_model;

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray json_leaderboard_list = null;

	// Parsing Objects

	private static final String TAG_LEADERBOARDS = "jigsaw_puzzle_leader";

	public ArrayList<Leader> LeaderboardList(String jsonStr) {
		leaderboard_list = new ArrayList<Leader>();
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);
				// Entries keep the array's order; no sorting by solved_time happens here, so any
				// ranking must already be in the response.
				json_leaderboard_list = jsonObj.getJSONArray(TAG_LEADERBOARDS);
				// looping through all leaders
				for (int j = 0; j < json_leaderboard_list.length(); j++) {

					JSONObject leaderboard = json_leaderboard_list.getJSONObject(j);

					leaderboard_model = new Leader();

					// Both "name" and "solved_time" must be present in each element; a missing one
					// makes getString throw and ends the loop at that element.
					String name = leaderboard.getString("name");
					if (name != null && name.length() > 0)
						leaderboard_model.setName(name);

					String solved_time = leaderboard.getString("solved_time");
					if (solved_time != null && solved_time.length() > 0)
						leaderboard_model.setSolvedTime(solved_time);

					// add the leader parsed from json
					leaderboard_list.add(leaderboard_model);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return leaderboard_list;
	}

}
