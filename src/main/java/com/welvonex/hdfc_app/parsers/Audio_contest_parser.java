/*
 * Maps the JSON array under TAG_VIDEO to Contest_Audio objects, copying eleven string keys per
 * element: ids, file and thumb names, name, timestamps and like data. A new list is built on each
 * call and returned even after a parse failure, holding whatever was read before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Contest_Audio;
import com.welvonex.hdfc_app.data.Events;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Audio_contest_parser {
	private static final String TAG_VIDEO = "contest_video";

	JSONObject jsonObj = null;
	JSONObject userJsonObject = null;
	JSONArray jsonSelfie = null;
	Events events;
	ArrayList<Contest_Audio> videoArrayList;
	Contest_Audio contest_video;

	/**
	 * This has a return type, so it is an ordinary method even though it shares the class name.
	 * Callers create the parser with the default constructor and then call it.
	 */
	public ArrayList<Contest_Audio> Audio_contest_parser(String jsonStr) {

		videoArrayList = new ArrayList<Contest_Audio>();

		// Null input logs an error and yields an empty list.
		if (jsonStr != null) {
			try {

				jsonObj = new JSONObject(jsonStr);

				// Getting JSON Array node

				jsonSelfie = jsonObj.getJSONArray(TAG_VIDEO);
				for (int j = 0; j < jsonSelfie.length(); j++) {
					JSONObject jsonContestItem = jsonSelfie.getJSONObject(j);

					contest_video = new Contest_Audio();

					// Every key must be present in each element because getString throws on
					// absence. An empty value only leaves that setter uncalled.
					String id = jsonContestItem.getString("id");
					if (id != null && id.length() > 0) {

						contest_video.setId(id);
					}

					String event_id = jsonContestItem.getString("event_id");
					if (event_id != null && event_id.length() > 0) {

						contest_video.setEvent_id(event_id);
					}

					String attendee_id = jsonContestItem.getString("attendee_id");
					if (attendee_id != null && attendee_id.length() > 0) {

						contest_video.setAttendee_id(attendee_id);
					}

					String file_name = jsonContestItem.getString("file_name");
					if (file_name != null && file_name.length() > 0) {

						contest_video.setFile_name(file_name);
					}

					String thumb_name = jsonContestItem.getString("thumb_name");
					if (thumb_name != null && thumb_name.length() > 0) {

						contest_video.setThumb_name(thumb_name);
					}

					String name = jsonContestItem.getString("name");
					if (name != null && name.length() > 0) {

						contest_video.setName(name);
					}

					String created = jsonContestItem.getString("created");
					if (created != null && created.length() > 0) {

						contest_video.setCreated(created);
					}

					String modified = jsonContestItem.getString("modified");
					if (modified != null && modified.length() > 0) {

						contest_video.setModified(modified);
					}

					// like, total_likes and like_count are read and stored independently as text;
					// no count is derived from another.
					String like = jsonContestItem.getString("like");
					if (like != null && like.length() > 0) {

						contest_video.setLike(like);
					}

					String total_likes = jsonContestItem.getString("total_likes");
					if (total_likes != null && total_likes.length() > 0) {

						contest_video.setTotal_likes(total_likes);
					}

					String like_count = jsonContestItem.getString("like_count");
					if (like_count != null && like_count.length() > 0) {

						contest_video.setLike_count(like_count);
					}

					// Items keep the array's order.
					videoArrayList.add(contest_video);

				}
			} catch (JSONException e) {
				// Example: if the fourth element lacks "thumb_name", the first three items are
				// returned.
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return videoArrayList;

	}
}
