/*
 * Turns a JSON reply into a list of WallNotifications, one per element of its
 * wall_notification_list array, copying sixteen string fields through their setters. If the key is
 * missing or is not an array, the result is the empty list.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.WallNotifications;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "wall_notification_list" (login, specific_event_login, wall_notification_list, delete and
 * hide replies) into WallNotifications.
 * Same rules as WallCommentParser: a new list per call, empty for null input, every key read with
 * getString (a missing key ends parsing, keeping the entries already added), empty values left unset.
 */
public class WallNotificationsParser {
	private static final String TAG_WALL_NOTIFICATION_LIST = "wall_notification_list";

	public ArrayList<WallNotifications> wallNotification_Parser(String jsonStr) {
		ArrayList<WallNotifications> list = new ArrayList<WallNotifications>();
		if (jsonStr != null) {
			try {
				// A missing or non-array wall_notification_list throws here, so the catch returns
				// the list before anything has been added.
				JSONArray arr = new JSONObject(jsonStr).getJSONArray(TAG_WALL_NOTIFICATION_LIST);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					WallNotifications item = new WallNotifications();
					// getString returns the text of numbers and booleans too, so counts such as
					// totalLikes 3 are stored as the string "3". A JSON null becomes the non-empty
					// text "null" and is set.
					String v;
					v = o.getString("notification_id"); if (v.length() > 0) item.setNotification_id(v);
					v = o.getString("notification_type"); if (v.length() > 0) item.setNotification_type(v);
					v = o.getString("notification_content"); if (v.length() > 0) item.setNotification_content(v);
					v = o.getString("notification_date"); if (v.length() > 0) item.setNotification_date(v);
					v = o.getString("image_status"); if (v.length() > 0) item.setImage_status(v);
					v = o.getString("thumb_image"); if (v.length() > 0) item.setThumb_image(v);
					v = o.getString("attendee_id"); if (v.length() > 0) item.setAttendee_id(v);
					v = o.getString("object_id"); if (v.length() > 0) item.setObject_id(v);
					v = o.getString("type_of_user"); if (v.length() > 0) item.setType_of_user(v);
					v = o.getString("attendee_name"); if (v.length() > 0) item.setAttendee_name(v);
					v = o.getString("designation"); if (v.length() > 0) item.setDesignation(v);
					v = o.getString("company_name"); if (v.length() > 0) item.setCompany_name(v);
					v = o.getString("photo"); if (v.length() > 0) item.setPhoto(v);
					v = o.getString("like"); if (v.length() > 0) item.setLike(v);
					v = o.getString("totalLikes"); if (v.length() > 0) item.setTotalLikes(v);
					v = o.getString("totalComment"); if (v.length() > 0) item.setTotalComment(v);
					// An item is added only after all sixteen keys have been read. An element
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
