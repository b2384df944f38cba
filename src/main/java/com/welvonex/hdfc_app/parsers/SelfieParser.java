/*
 * Converts the selfie_list array of a JSON response into Selfie objects carrying a gallery id, a
 * name, a file name and three like values. A null input logs an error and returns an empty list. A
 * parse error, including any element without one of the six keys, ends the loop and returns the
 * selfies built before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.Selfie;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfieParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    private static final String TAG_SELFIE = "selfie_list";
    ArrayList<Selfie> selfieArrayList;
    JSONArray jsonSelfie = null;
    Selfie selfie;
    Events events;

    /**
     * It has a return type, so this is an ordinary method despite sharing the class name, not a
     * constructor; callers create the parser first and then call it with the response text.
     */
    public ArrayList<Selfie> SelfieParser(String jsonStr) {
        selfieArrayList = new ArrayList<Selfie>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                jsonSelfie = jsonObj.getJSONArray(TAG_SELFIE);

                for (int j = 0; j < jsonSelfie.length(); j++) {
                    JSONObject jsonSelfieItem = jsonSelfie.getJSONObject(j);

                    selfie = new Selfie();
                    // An empty value leaves a field unset; a JSON null arrives as the text "null"
                    // and is stored.
                    String selfie_gallery_id = jsonSelfieItem.getString("selfie_gallery_id");
                    if (selfie_gallery_id != null && selfie_gallery_id.length() > 0) {
                        selfie.setSelfie_gallery_id(selfie_gallery_id);
                    }

                    String name = jsonSelfieItem.getString("name");
                    if (name != null && name.length() > 0) {
                        selfie.setName(name);
                    }

                    String file_name = jsonSelfieItem.getString("file_name");
                    if (file_name != null && file_name.length() > 0) {
                        selfie.setFile_name(file_name);
                    }

                    // like, total_likes and like_count are three separate keys, each stored as
                    // text; all three must exist in every element or the parse stops at that
                    // element.
                    String like = jsonSelfieItem.getString("like");
                    if (like != null && like.length() > 0) {

                        selfie.setLike(like);
                    }

                    String total_likes = jsonSelfieItem.getString("total_likes");
                    if (total_likes != null && total_likes.length() > 0) {

                        selfie.setTotal_likes(total_likes);
                    }
                    String like_count = jsonSelfieItem.getString("like_count");
                    if (like_count != null && like_count.length() > 0) {

                        selfie.setLike_count(like_count);
                    }


                    // The selfie is appended only after all six keys were read, in array order.
                    selfieArrayList.add(selfie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return selfieArrayList;
    }

}
