package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.LocalPhrases;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "local_phrases_list" array into LocalPhrases objects, one per entry, keeping order.
 */
public class LocalPhrasesParser {

    JSONObject jsonObj = null;
    JSONArray jsonAboutFamilyData = null;
    ArrayList<LocalPhrases> aboutFamilyList;
    private static final String TAG_ABOUT_DEPARTURE_DATA = "local_phrases_list";
    LocalPhrases aboutFamily;

    public ArrayList<LocalPhrases> aboutLocation_Parser(String jsonStr) {
        aboutFamilyList = new ArrayList<LocalPhrases>();

        if (jsonStr != null) {
            // A parse failure is only printed; the caller gets the entries read before it, or an
            // empty list.
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                jsonAboutFamilyData = jsonObj.getJSONArray(TAG_ABOUT_DEPARTURE_DATA);

                for (int i = 0; i < jsonAboutFamilyData.length(); i++) {
                    JSONObject jsonFamilyData = jsonAboutFamilyData.getJSONObject(i);

                    aboutFamily = new LocalPhrases();

                    String local_phrases = jsonFamilyData.getString("local_phrases");
                    // An empty phrase is skipped, yet an entry without text is still added.
                    if (!local_phrases.equalsIgnoreCase("") && !local_phrases.equalsIgnoreCase("null")) {
                        aboutFamily.setLocal_phrases(local_phrases);
                    }

                    aboutFamilyList.add(aboutFamily);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return aboutFamilyList;
    }
}
