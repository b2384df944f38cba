/*
 * Turns a JSON response text into a list of WallLikeNotifications, one for each element of its
 * attendee_list array, copying each element's attendee name and image. A null input logs an error
 * and yields an empty list. A parse error ends the loop, prints the stack trace and returns the
 * items added before it. The working objects are instance fields, so each call replaces the list
 * and item of the previous call.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.WallLikeNotifications;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeParser {

    JSONObject jsonObj = null;
    JSONArray jsonLikeUserData = null;
    ArrayList<WallLikeNotifications> wallLikeList;
    private static final String TAG_LIKE_USER_DATA = "attendee_list";
    WallLikeNotifications wallLikeNotifications;

    public ArrayList<WallLikeNotifications> wallLike_Parser(String jsonStr) {
        wallLikeList = new ArrayList<WallLikeNotifications>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                jsonLikeUserData = jsonObj.getJSONArray(TAG_LIKE_USER_DATA);

                for (int i = 0; i < jsonLikeUserData.length(); i++) {
                    JSONObject jsonWallData = jsonLikeUserData.getJSONObject(i);

                    wallLikeNotifications = new WallLikeNotifications();

                    String attendee_name = jsonWallData.getString("attendee_name");
                    // A name that is empty or reads "null" in any case (org.json gives a JSON null
                    // back as that text) is not set, so the item keeps its default; e.g.
                    // {"attendee_name":null,"attendee_image":"a.jpg"} yields an item with only the
                    // image set.
                    if (!attendee_name.equalsIgnoreCase("") && !attendee_name.equalsIgnoreCase("null")) {
                        wallLikeNotifications.setAttendee_name(attendee_name);
                    }

                    String attendee_image = jsonWallData.getString("attendee_image");
                    if (!attendee_image.equalsIgnoreCase("") && !attendee_image.equalsIgnoreCase("null")) {
                        wallLikeNotifications.setAttendee_image(attendee_image);
                    }

                    // The item is added even when both fields were skipped, so the list length
                    // equals the array length on success.
                    wallLikeList.add(wallLikeNotifications);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return wallLikeList;
    }
}
