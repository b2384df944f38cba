/*
 * Turns a JSON reply into a list of UserNotifications, one per element of its notification_list
 * array, copying seventeen string fields through their setters. If the key is missing or is not an
 * array, the result is the empty list.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.UserNotifications;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "notification_list" (login, specific_event_login and notification_list/ replies) into UserNotifications.
 * Same rules as WallCommentParser: a new list per call, empty for null input, every key read with
 * getString (a missing key ends parsing, keeping the entries already added), empty values left unset.
 */
public class UserNotificationParser {
	private static final String TAG_NOTIFICATION_LIST = "notification_list";

	public ArrayList<UserNotifications> userNotification_Parser(String jsonStr) {
		ArrayList<UserNotifications> list = new ArrayList<UserNotifications>();
		if (jsonStr != null) {
			try {
				// A missing or non-array notification_list throws here, so the catch returns the
				// list before anything has been added.
				JSONArray arr = new JSONObject(jsonStr).getJSONArray(TAG_NOTIFICATION_LIST);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					UserNotifications item = new UserNotifications();
					// getString also accepts numbers and booleans and returns their text, so a
					// meeting_id of 12 is stored as "12". A JSON null comes back as the text
					// "null", which is non-empty and therefore set.
					String v;
					// Each check skips empty strings, so that field keeps the default value of
					// UserNotifications.
					v = o.getString("notification_id"); if (v.length() > 0) item.setNotification_id(v);
					v = o.getString("notification_post_id"); if (v.length() > 0) item.setNotification_post_id(v);
					v = o.getString("notification_type"); if (v.length() > 0) item.setNotification_type(v);
					v = o.getString("notification_content"); if (v.length() > 0) item.setNotification_content(v);
					v = o.getString("notification_date"); if (v.length() > 0) item.setNotification_date(v);
					v = o.getString("object_type"); if (v.length() > 0) item.setObject_type(v);
					v = o.getString("object_id"); if (v.length() > 0) item.setObject_id(v);
					v = o.getString("attendee_id"); if (v.length() > 0) item.setAttendee_id(v);
					v = o.getString("attendee_name"); if (v.length() > 0) item.setAttendee_name(v);
					v = o.getString("designation"); if (v.length() > 0) item.setDesignation(v);
					v = o.getString("photo"); if (v.length() > 0) item.setPhoto(v);
					v = o.getString("organizer_name"); if (v.length() > 0) item.setOrganizer_name(v);
					v = o.getString("organizer_photo"); if (v.length() > 0) item.setOrganizer_photo(v);
					v = o.getString("approve"); if (v.length() > 0) item.setApprove(v);
					v = o.getString("meeting_id"); if (v.length() > 0) item.setMeeting_id(v);
					v = o.getString("start_time"); if (v.length() > 0) item.setStart_time(v);
					v = o.getString("end_time"); if (v.length() > 0) item.setEnd_time(v);
					// An item is added only after all seventeen keys have been read. An element
					// missing any key is dropped, together with every element after it.
					list.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// This is logged under the ServiceHandler tag even though it comes from this parser.
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return list;
	}
}
