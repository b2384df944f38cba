/*
 * Builds a list of QuestionSpeakerList entries from the question_speaker_list array of a JSON
 * response, each holding a speaker id and a name. A null input logs an error and returns an empty
 * list. A parse error or an element without either key ends the loop and returns the entries read
 * before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.QuestionSpeakerList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerQuestionParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    ArrayList<QuestionSpeakerList> speakerList;
    private static final String QUESTION_SPEAKER_LIST = "question_speaker_list";
    QuestionSpeakerList questionSpeakerList;
    JSONArray speaker_list = null;


    public ArrayList<QuestionSpeakerList> Question_Speaker_Parser(String jsonStr) {
        speakerList = new ArrayList<QuestionSpeakerList>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                speaker_list = jsonObj.getJSONArray(QUESTION_SPEAKER_LIST);


                for (int i = 0; i < speaker_list.length(); i++) {
                    JSONObject jsonAgenda = speaker_list.getJSONObject(i);

                    questionSpeakerList = new QuestionSpeakerList();
                    // The speaker id is kept as text; an empty value leaves it unset and a JSON
                    // null is stored as "null".
                    String speaker_id = jsonAgenda.getString("speaker_id");
                    if (speaker_id != null && speaker_id.length() > 0) {
                        questionSpeakerList.setSpeaker_id(speaker_id);
                    }

                    // The element's name key supplies the speaker's name.
                    String speaker_name = jsonAgenda.getString("name");
                    if (speaker_name != null && speaker_name.length() > 0) {
                        questionSpeakerList.setName(speaker_name);
                    }

                    // One entry is added for each element, in array order.
                    speakerList.add(questionSpeakerList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return speakerList;
    }

}
