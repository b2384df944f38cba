/*
 * Builds a list of LocalPhrases from the local_phrases_list array of a JSON response, taking the
 * local_phrases text of each element. A null input logs an error and returns an empty list. A
 * JSONException, such as an element without the local_phrases key, stops the loop and returns the
 * phrases read so far.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.LocalPhrases;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPhrasesParser {

    JSONObject jsonObj = null;
    JSONArray jsonLocalPhrasesList = null;
    ArrayList<LocalPhrases> localPhrasesList;
    private static final String TAG_LOCAL_PHRASES_DATA = "local_phrases_list";
    LocalPhrases localPhrases;

    public ArrayList<LocalPhrases> localPhrases_Parser(String jsonStr) {
        localPhrasesList = new ArrayList<LocalPhrases>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                jsonLocalPhrasesList = jsonObj.getJSONArray(TAG_LOCAL_PHRASES_DATA);

                for (int i = 0; i < jsonLocalPhrasesList.length(); i++) {
                    JSONObject jsonLocalPhrases = jsonLocalPhrasesList.getJSONObject(i);

                    localPhrases = new LocalPhrases();

                    String local_phrases = jsonLocalPhrases.getString("local_phrases");
                    // Empty text and the text "null" in any case are skipped, which leaves the
                    // phrase unset rather than storing a placeholder.
                    if (!local_phrases.equalsIgnoreCase("") && !local_phrases.equalsIgnoreCase("null")) {
                        localPhrases.setLocal_phrases(local_phrases);
                    }

                    // Every element adds one item, set or not, so positions match the JSON array.
                    localPhrasesList.add(localPhrases);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return localPhrasesList;
    }
}
