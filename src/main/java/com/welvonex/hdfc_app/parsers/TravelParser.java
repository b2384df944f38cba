/*
 * Turns a JSON response text into a list of Gallery items, one for each element of its
 * "travel_list" array, copying each element's "name" and "file_name" when they are non-empty.
 * Gallery_Parser is the only entry point and keeps its working objects in instance fields, so an
 * instance should serve one call at a time. A null input or a parse failure still returns a list,
 * which is empty or partly filled.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Gallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelParser{
 
    /**
     * Holds the item being built in the current loop pass; each pass assigns a new Gallery, so
     * entries already in the list are not overwritten.
     */
    Gallery gallery;
    ArrayList<Gallery> galleryList;
    JSONObject userJsonObject = null;
    private static final String TAG_GALLERY_LIST = "travel_list";
    JSONArray gallery_list = null;
    JSONObject jsonObj = null;

    public TravelParser() {
       

 
    }
    
    /**
     * Returns a new list on each call. For {"travel_list":[{"name":"Goa","file_name":""}]} the
     * result holds one Gallery whose name is Goa and whose file name setter is never called.
     */
    public ArrayList<Gallery> Gallery_Parser(String jsonStr){
    	
    	galleryList = new ArrayList<Gallery>();
    	
    	if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                gallery_list = jsonObj.getJSONArray(TAG_GALLERY_LIST);
                // looping through all travel entries
                for (int i = 0; i < gallery_list.length(); i++) {
                    JSONObject jsonAgenda = gallery_list.getJSONObject(i);
                    gallery = new Gallery();
                    // Both keys are required, because getString throws when a key is absent, which
                    // ends parsing at this element.
                    String imageTitle = jsonAgenda.getString("name");
                    if (imageTitle != null && imageTitle.length() > 0) {
                
                    	gallery.setName(imageTitle);
                    }
                    
                    String image_url = jsonAgenda.getString("file_name");
                    if (image_url != null && image_url.length() > 0) {
                
                    	gallery.setFile_name(image_url);
                    }
                
                    
                    galleryList.add(gallery);
                }
            } catch (JSONException e) {
                // A missing array, a missing key or malformed text lands here; entries added
                // before the failure stay in the returned list and the half-built one is dropped.
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    	
    	return galleryList;
    	
    }
 
    
 

}
