/*
 * Turns a JSON response text into a list of WallCommentNotifications, one for each element of its
 * "comment_data_list" array. From each element it copies nine required string keys: comment and
 * notification ids, comment text, user type, attendee and event ids, the created value, photo and
 * name. Values that are empty or the text null are skipped. wallComment_Parser is the only entry
 * point and reuses instance fields while it works, so an instance should handle one call at a
 * time. A null input or a JSON error still returns a list.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.WallCommentNotifications;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallCommentParser {

	 /**
	  * Replaced by a new list at the start of each call, so a list handed out earlier is not
	  * altered by later parsing.
	  */
	 ArrayList<WallCommentNotifications> wallCommentList;
	 WallCommentNotifications wallCommentNotifications;
	    JSONObject jsonObj = null;
	    private static final String TAG_WALL_COMMENT_USER_DATA = "comment_data_list";
	    JSONArray jsonCommentUserData = null;
	 
	    // constructor
	    public WallCommentParser() {
	 
	    }
	 
	    /**
	     * On success the result has one entry per array element, in array order, even when an
	     * element's values were all filtered out.
	     */
	    public ArrayList<WallCommentNotifications> wallComment_Parser(String jsonStr) {
	        wallCommentList = new ArrayList<WallCommentNotifications>();

	        if (jsonStr != null) {
	        	
	            try {
	                jsonObj = new JSONObject(jsonStr);

	                // Getting JSON Array node
	                jsonCommentUserData = jsonObj.getJSONArray(TAG_WALL_COMMENT_USER_DATA);

	                for (int i = 0; i < jsonCommentUserData.length(); i++) {
	                	
	                    JSONObject jsonWallData = jsonCommentUserData.getJSONObject(i);
	                    
	                    wallCommentNotifications = new WallCommentNotifications();
	                    
	                    
	                    // All nine keys are required; getString throws JSONException when any key
	                    // is absent, which ends the whole loop.
	                    String comment_id = jsonWallData.getString("comment_id");
	                        // For a JSON null, getString in Android's org.json returns the text
	                        // null. This case-insensitive check treats that and the empty string
	                        // as absent, so "comment_id": null leaves the id unset instead of
	                        // storing "null".
	                        if (!comment_id.equalsIgnoreCase("")
	                                && !comment_id.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setComment_id(comment_id);
	                        }
	                        
	                        String notification_id = jsonWallData.getString("notification_id");
	                        if (!notification_id.equalsIgnoreCase("")
	                                && !notification_id.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setNotification_id(notification_id);
	                        }
	                        
	                        String comment = jsonWallData.getString("comment");
	                        if (!comment.equalsIgnoreCase("")
	                                && !comment.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setComment(comment);
	                        }
	                        
	                        String user_type = jsonWallData.getString("user_type");
	                        if (!user_type.equalsIgnoreCase("")
	                                && !user_type.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setUser_type(user_type);
	                        }
	                        
	                        String attendee_id = jsonWallData.getString("attendee_id");
	                        if (!attendee_id.equalsIgnoreCase("")
	                                && !attendee_id.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setAttendee_id(attendee_id);
	                        }
	                        
	                        String event_id = jsonWallData.getString("event_id");
	                        if (!event_id.equalsIgnoreCase("")
	                                && !event_id.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setEvent_id(event_id);
	                        }
	                        
	                        String created = jsonWallData.getString("created");
	                        if (!created.equalsIgnoreCase("")
	                                && !created.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setCreated(created);
	                        }
	                        
	                        String photo = jsonWallData.getString("photo");
	                        if (!photo.equalsIgnoreCase("")
	                                && !photo.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setPhoto(photo);
	                        }
	                        
	                        // The same empty and null filter applies to every field, so a missing
	                        // photo or name leaves its setter uncalled.
	                        String name = jsonWallData.getString("name");
	                        if (!name.equalsIgnoreCase("")
	                                && !name.equalsIgnoreCase("null")) {

	                        	wallCommentNotifications.setName(name);
	                        }
	                        
	                        
	                    // Adding the item happens only after all nine reads succeed, so a partly
	                    // read element never reaches the list.
	                    wallCommentList.add(wallCommentNotifications);
	                    
	                }

	            } catch (JSONException e) {
	                // The stack trace is printed, and the method then returns the entries
	                // completed before the failing element.
	                e.printStackTrace();
	            }
	        } else {
	            // A null input is logged under the ServiceHandler tag, and the method returns the
	            // empty list.
	            Log.e("ServiceHandler", "Couldn't get any data from the url");
	        }

	        return wallCommentList;

	    }

}
