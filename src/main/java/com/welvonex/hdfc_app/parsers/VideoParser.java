/*
 * Turns a JSON response text into a list of Video items, one for each element of its "video_list"
 * array, taking an optional "id" and the required "name" and "video_url". Video_Parser is the only
 * entry point and reuses instance fields while it works. A null input gives an empty list, and a
 * parse error returns whatever was collected before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser{
 
	Video video;
    ArrayList<Video> videoList;
    JSONObject userJsonObject = null;
    private static final String TAG_VIDEO_LIST = "video_list";
    JSONArray video_list = null;
    JSONObject jsonObj = null;

    public VideoParser() {
       

 
    }
    
    /**
     * Returns a new list on each call. For {"video_list":[{"name":"Intro","video_url":"v.mp4"}]}
     * the result holds one Video with title Intro, the url v.mp4 and no id set.
     */
    public ArrayList<Video> Video_Parser(String jsonStr){
    	
    	videoList = new ArrayList<Video>();
    	
    	if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                video_list = jsonObj.getJSONArray(TAG_VIDEO_LIST);
                // looping through all videos
                for (int i = 0; i < video_list.length(); i++) {
                    JSONObject jsonAgenda = video_list.getJSONObject(i);
                    video = new Video();
                    
                	// Only "id" is checked with has(), so an element without it still yields a
                	// Video, while a missing "name" or "video_url" makes getString throw.
                	if(jsonAgenda.has("id"))
                	{
                    String id = jsonAgenda.getString("id");
                    
                    // An empty string leaves the field unset rather than storing "".
                    if (id != null && id.length() > 0) {
                    	video.setId(id);
                    }
                	}
                		
                    
                	
                    String videoTitle = jsonAgenda.getString("name");
                    
                    if (videoTitle != null && videoTitle.length() > 0) {
                    	video.setVideoTitle(videoTitle);
                    }
                    String video_url = jsonAgenda.getString("video_url");
                    
                    if (video_url != null && video_url.length() > 0) {
                    	video.setVideo_url(video_url);
                    }
                    
                
                    
                    videoList.add(video);
                }
            } catch (JSONException e) {
                // Parsing stops at the first failing element; earlier Videos remain in the
                // returned list and the current one is discarded.
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    	
    	return videoList;
    	
    }
 
    
 

}
