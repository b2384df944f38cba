/*
 * Parses the speaker_list array of a JSON response into Speaker objects holding ids, passcode,
 * profile and contact details, a device registration id, session id and ratings. Each of the 21
 * keys is read with getString, so an element missing any of them ends the loop and returns the
 * speakers built so far. Empty values are handled in two ways: some fields stay unset, others get
 * a fallback value. A null input logs an error and returns an empty list.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.Speaker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    ArrayList<Speaker> speakerList;
    private static final String TAG_SPEAKER_LIST = "speaker_list";
    Speaker speaker;
    Events events;
    JSONArray speakers_list = null;


    public ArrayList<Speaker> Speaker_Parser(String jsonStr) {

        speakerList = new ArrayList<Speaker>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                speakers_list = jsonObj.getJSONArray(TAG_SPEAKER_LIST);

                for (int j = 0; j < speakers_list.length(); j++) {
                    JSONObject jsonSpeaker = speakers_list.getJSONObject(j);

                    speaker = new Speaker();
                    String speakerId = jsonSpeaker.getString("attendee_id");
                    if (speakerId != null && speakerId.length() > 0) {
                        speaker.setAttendee_id(speakerId);
                    }

                    String passcode = jsonSpeaker.getString("passcode");
                    if (passcode != null && passcode.length() > 0) {
                        speaker.setPasscode(passcode);
                    }

                    // An empty image becomes the text "null", the same text a JSON null image
                    // yields, so both cases end up as one value.
                    String speaker_image = jsonSpeaker.getString("attendee_image");
                    if (speaker_image != null && speaker_image.length() > 0) {
                        speaker.setAttendee_image(speaker_image);
                    } else {
                        speaker.setAttendee_image("null");
                    }

                    // An empty status has no fallback and leaves the field at its default.
                    String speaker_status = jsonSpeaker.getString("attendee_status");
                    if (speaker_status != null && speaker_status.length() > 0) {
                        speaker.setAttendee_status(speaker_status);
                    }

                    // An empty location becomes a single space; country, description, first name,
                    // last name, company and designation do the same, so these seven fields are
                    // set for every speaker that parses.
                    String speaker_location = jsonSpeaker.getString("attendee_location");
                    if (speaker_location != null && speaker_location.length() > 0) {
                        speaker.setAttendee_location(speaker_location);
                    } else {
                        speaker.setAttendee_location(" ");
                    }

                    // City, unlike location and country, has no fallback: an empty city leaves the
                    // field unset.
                    String speaker_city = jsonSpeaker.getString("attendee_city");
                    if (speaker_city != null && speaker_city.length() > 0) {
                        speaker.setAttendee_city(speaker_city);
                    }

                    String speaker_country = jsonSpeaker.getString("attendee_country");
                    if (speaker_country != null && speaker_country.length() > 0) {
                        speaker.setAttendee_country(speaker_country);
                    } else {
                        speaker.setAttendee_country(" ");
                    }

                    String speaker_description = jsonSpeaker.getString("attendee_description");
                    if (speaker_description != null && speaker_description.length() > 0) {
                        speaker.setAttendee_description(speaker_description);
                    } else {
                        speaker.setAttendee_description(" ");
                    }


                    String attendee_type = jsonSpeaker.getString("attendee_type");
                    if (attendee_type != null && attendee_type.length() > 0) {
                        speaker.setAttendee_type(attendee_type);
                    }

                    // Example: "first_name":"" with "last_name":"B" stores first name " " and last
                    // name "B".
                    String first_name = jsonSpeaker.getString("first_name");
                    if (first_name != null && first_name.length() > 0) {
                        speaker.setFirst_name(first_name);
                    } else {
                        speaker.setFirst_name(" ");
                    }

                    String last_name = jsonSpeaker.getString("last_name");
                    if (last_name != null && last_name.length() > 0) {
                        speaker.setLast_name(last_name);
                    } else {
                        speaker.setLast_name(" ");
                    }

                    // An empty registration id becomes the text "null", matching the image
                    // fallback.
                    String gcm_reg_id = jsonSpeaker.getString("gcm_reg_id");
                    if (gcm_reg_id != null && gcm_reg_id.length() > 0) {
                        speaker.setGcm_reg_id(gcm_reg_id);
                    } else {
                        speaker.setGcm_reg_id("null");
                    }

                    // Mobile OS, email and phone have no fallback; empty values leave them unset.
                    String mobile_os = jsonSpeaker.getString("mobile_os");
                    if (mobile_os != null && mobile_os.length() > 0) {
                        speaker.setMobile_os(mobile_os);
                    }

                    String speaker_email = jsonSpeaker.getString("attendee_email");
                    if (speaker_email != null && speaker_email.length() > 0) {
                        speaker.setAttendee_email(speaker_email);
                    }

                    String speaker_company = jsonSpeaker.getString("attendee_company");
                    if (speaker_company != null && speaker_company.length() > 0) {
                        speaker.setAttendee_company(speaker_company);
                    } else {
                        speaker.setAttendee_company(" ");
                    }

                    String speaker_designation = jsonSpeaker.getString("attendee_designation");
                    if (speaker_designation != null && speaker_designation.length() > 0) {
                        speaker.setAttendee_designation(speaker_designation);
                    } else {
                        speaker.setAttendee_designation(" ");
                    }

                    String speaker_phone = jsonSpeaker.getString("attendee_phone");
                    if (speaker_phone != null && speaker_phone.length() > 0) {
                        speaker.setAttendee_phone(speaker_phone);
                    }

                    String spk_session_id = jsonSpeaker.getString("spk_session_id");
                    if (spk_session_id != null && spk_session_id.length() > 0) {
                        speaker.setSpk_session_id(spk_session_id);
                    }

                    // Ratings stay strings; a numeric JSON value becomes its text, so 4.5 is
                    // stored as "4.5", and an empty value is skipped.
                    String total_rating = jsonSpeaker.getString("total_rating");
                    if (total_rating != null && total_rating.length() > 0) {
                        speaker.setTotal_rating(total_rating);
                    }

                    String average_rating = jsonSpeaker.getString("average_rating");
                    if (average_rating != null && average_rating.length() > 0) {
                        speaker.setAverage_rating(average_rating);
                    }

                    String specific_rating = jsonSpeaker.getString("specific_rating");
                    if (specific_rating != null && specific_rating.length() > 0) {
                        speaker.setSpecific_rating(specific_rating);
                    }

                    // The speaker is appended only after all 21 keys were read; e.g. if the third
                    // element lacks passcode, the method returns two speakers.
                    speakerList.add(speaker);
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
