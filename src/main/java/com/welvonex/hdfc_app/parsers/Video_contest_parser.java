/*
 * Turns a JSON response text into a list of Contest_Video items, one for each element of its
 * "video_context" array. Eleven string keys are copied from each element: ids, file and thumbnail
 * names, the name, created and modified values, and three like values. Video_Contest_parser is the
 * only entry point and keeps its working objects in instance fields. A null input yields an empty
 * list, and a JSON error ends the loop but still returns the items built so far.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Contest_Video;
import com.welvonex.hdfc_app.data.Events;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video_contest_parser {
	/**
	 * Points at the item currently being filled; each loop pass replaces it with a new instance
	 * before any setter runs.
	 */
	Contest_Video contest_video;
    ArrayList<Contest_Video> videoArrayList;
    JSONObject userJsonObject = null;
    private static final String TAG_VIDEO = "video_context";
    JSONArray jsonSelfie = null;
    JSONObject jsonObj = null;
    Events events;
	public Video_contest_parser() {
    	
    }
	
	 /**
	  * Returns a new list on each call, so a list returned earlier is not changed by a later call.
	  */
	 public ArrayList<Contest_Video> Video_Contest_parser(String jsonStr) {
	    	videoArrayList = new ArrayList<Contest_Video>();
	    	 if (jsonStr != null) {
	             try {
	                 jsonObj = new JSONObject(jsonStr);
	                 jsonSelfie = jsonObj.getJSONArray(TAG_VIDEO);

	                 for (int j = 0; j < jsonSelfie.length(); j++) {
	                     JSONObject jsonContestItem = jsonSelfie.getJSONObject(j);
	                     contest_video = new Contest_Video();
	                
	                // Every key read in this loop is required, because getString throws when a key
	                // is absent. An element lacking, for example, "thumb_name" therefore stops
	                // parsing at that element.
	                String id=jsonContestItem.getString("id");
	                if(id != null && id.length() > 0 )
	                	contest_video.setId(id);
	                
	                String event_id=jsonContestItem.getString("event_id");
	                if(event_id != null && event_id.length() > 0 )
	                	contest_video.setEvent_id(event_id);
	                
	                String attendee_id=jsonContestItem.getString("attendee_id");
	                if(attendee_id != null && attendee_id.length() > 0 )
	                	contest_video.setAttendee_id(attendee_id);
	                               
	                String file_name=jsonContestItem.getString("file_name");
	                if(file_name != null && file_name.length() > 0 )
	                	contest_video.setFile_name(file_name);
	                
	                String thumb_name=jsonContestItem.getString("thumb_name");
	                if(thumb_name != null && thumb_name.length() > 0 )
	                	contest_video.setThumb_name(thumb_name);
	                String name=jsonContestItem.getString("name");
	                if(name != null && name.length() > 0 )
	                	contest_video.setName(name);
	                String created=jsonContestItem.getString("created");
	                if(created != null && created.length() > 0 )
	                	contest_video.setCreated(created);
	                
	                String modified=jsonContestItem.getString("modified");
	                if(modified != null && modified.length() > 0 )
	                	contest_video.setModified(modified);
	                // The like values stay as strings with no numeric parsing; getString renders a
	                // JSON number such as 5 as "5".
	                String like=jsonContestItem.getString("like");
	                if(like != null && like.length() > 0 )
	                	contest_video.setLike(like);
	                String total_likes=jsonContestItem.getString("total_likes");
	                if(total_likes != null && total_likes.length() > 0 )
	                	contest_video.setTotal_likes(total_likes);
	                
	                String like_count=jsonContestItem.getString("like_count");
	                if(like_count != null && like_count.length() > 0 )
	                	contest_video.setLike_count(like_count);
	                
	                
	                // An item is added even if every value was empty, so on success the list has
	                // exactly one entry per array element, in array order.
	                videoArrayList.add(contest_video);
	                
	            }
	            } catch (JSONException e) {
	                // On failure the partly filled item is not added; items from earlier elements
	                // are kept.
	                e.printStackTrace();
	            }
		}
	    	 else {
		            // A null input skips parsing and leads straight to returning the empty list.
		            Log.e("ServiceHandler", "Couldn't get any data from the url");
		        }
	    	
	        return videoArrayList;

}
}
