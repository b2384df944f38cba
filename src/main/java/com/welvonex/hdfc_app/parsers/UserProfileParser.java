package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "user_profile" object of the login / edit_profile_seprate reply into a UserProfile.
 * Never returns null: null or bad input gives an empty UserProfile. Every key is read with getString,
 * so a missing key stops filling (fields read before it stay set); empty values are left unset.
 */
public class UserProfileParser {
	private static final String TAG_USER_PROFILE = "user_profile";

	public UserProfile UserData_Parser(String jsonStr) {
		UserProfile userProfile = new UserProfile();
		if (jsonStr != null) {
			try {
				JSONObject o = new JSONObject(jsonStr).getJSONObject(TAG_USER_PROFILE);
				String v;
				v = o.getString("attendee_id"); if (v.length() > 0) userProfile.setAttendee_id(v);
				v = o.getString("api_access_token"); if (v.length() > 0) userProfile.setApi_access_token(v);
				v = o.getString("attendee_passcode"); if (v.length() > 0) userProfile.setAttendee_passcode(v);
				v = o.getString("first_name"); if (v.length() > 0) userProfile.setFirst_name(v);
				v = o.getString("last_name"); if (v.length() > 0) userProfile.setLast_name(v);
				v = o.getString("email"); if (v.length() > 0) userProfile.setEmail(v);
				v = o.getString("designation"); if (v.length() > 0) userProfile.setDesignation(v);
				v = o.getString("city"); if (v.length() > 0) userProfile.setCity(v);
				v = o.getString("photo"); if (v.length() > 0) userProfile.setPhoto(v);
				v = o.getString("room_detail"); if (v.length() > 0) userProfile.setRoom_detail(v);
				v = o.getString("edit_profile"); if (v.length() > 0) userProfile.setEdit_profile(v);
				v = o.getString("t_shirt_size"); if (v.length() > 0) userProfile.setT_shirt_size(v);
				v = o.getString("food"); if (v.length() > 0) userProfile.setFood(v);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return userProfile;
	}
}
