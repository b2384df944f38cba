/*
 * Reads the survey_list array of a JSON response into Survey objects carrying an id, name, URL and
 * event id. A null input logs an error and returns an empty list. A parse error, including an
 * element that lacks one of the four keys, stops the loop and returns the surveys built before it.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Survey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    ArrayList<Survey> surveyList;
    private static final String TAG_SURVEY_LIST = "survey_list";
    Survey survey;
    JSONArray survey_list = null;


    public ArrayList<Survey> Survey_Parser(String jsonStr) {
        surveyList = new ArrayList<Survey>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                survey_list = jsonObj.getJSONArray(TAG_SURVEY_LIST);


                for (int i = 0; i < survey_list.length(); i++) {
                    JSONObject jsonSurvey = survey_list.getJSONObject(i);

                    survey = new Survey();
                    // The plain JSON keys id, name, url and event_id map to the survey-prefixed
                    // setters; an empty value leaves the field unset, while a JSON null is stored
                    // as the text "null".
                    String id = jsonSurvey.getString("id");
                    if (id != null && id.length() > 0) {
                        survey.setSurvey_id(id);
                    }

                    String name = jsonSurvey.getString("name");
                    if (name != null && name.length() > 0) {
                        survey.setSurvey_name(name);
                    }

                    String url = jsonSurvey.getString("url");
                    if (url != null && url.length() > 0) {
                        survey.setSurvey_url(url);
                    }

                    String event_id = jsonSurvey.getString("event_id");
                    if (event_id != null && event_id.length() > 0) {
                        survey.setSurvey_event_id(event_id);
                    }

                    // The survey is appended only after all four keys were read, keeping array
                    // order.
                    surveyList.add(survey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return surveyList;
    }

}
