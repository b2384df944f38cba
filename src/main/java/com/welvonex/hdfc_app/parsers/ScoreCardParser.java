/*
 * Reads the birthday_tracker array of a JSON response into ScoreCard objects, taking id, date and
 * name from each element. A null input logs an error and returns an empty list. A parse failure or
 * an element missing any of the three keys stops the loop and returns the cards built before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.ScoreCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCardParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    ArrayList<ScoreCard> scoreList;
    private static final String TAG_SCORE_LIST = "birthday_tracker";
    ScoreCard scoreCard;
    JSONArray score_list = null;


    public ArrayList<ScoreCard> ScoreList_Parser(String jsonStr) {
        scoreList = new ArrayList<ScoreCard>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                score_list = jsonObj.getJSONArray(TAG_SCORE_LIST);


                for (int i = 0; i < score_list.length(); i++) {
                    JSONObject jsonEvent = score_list.getJSONObject(i);

                    scoreCard = new ScoreCard();
                    String id = jsonEvent.getString("id");
                    if (id != null && id.length() > 0) {
                        scoreCard.setId(id);
                    }

                    // The date is kept as the text received, with no parsing or format check.
                    String date = jsonEvent.getString("date");
                    if (date != null && date.length() > 0) {
                        scoreCard.setDate(date);
                    }

                    // The element's name value goes into the card's link field; an empty name
                    // leaves the link unset.
                    String link = jsonEvent.getString("name");
                    if (link != null && link.length() > 0) {
                        scoreCard.setLink(link);
                    }

                    // One card is appended for each element that read all three keys.
                    scoreList.add(scoreCard);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return scoreList;
    }

}
