/*
 * Lists Survey items through TitleListAdapter, using each survey's name as the row title.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;

import com.welvonex.hdfc_app.data.Survey;

import java.util.List;

/** The event's surveys, by name. */
public class SurveysListAdapter extends TitleListAdapter<Survey> {

    public SurveysListAdapter(Activity activity, List<Survey> surveyList) {
        // Icon 0 leaves the titles without a left drawable.
        super(activity, surveyList, 0);
    }

    public Survey getSurveyFromList(int position) {
        return list.get(position);
    }

    String title(Survey item) {
        return item.getSurvey_name();
    }
}
