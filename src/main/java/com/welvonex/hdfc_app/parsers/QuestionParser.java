/*
 * Parses the speaker_question_wall array of a JSON response into Question objects carrying ids,
 * speaker and attendee details, the question text, an answer, a creation time and like values.
 * Every key except answer is read with getString, which throws when the key is absent, so an
 * element missing one of them ends parsing and returns the questions gathered so far. A null input
 * logs an error and returns an empty list.
 */
package com.welvonex.hdfc_app.parsers;

import android.util.Log;

import com.welvonex.hdfc_app.data.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParser {

    JSONObject jsonObj = null;
    JSONObject userJsonObject;
    ArrayList<Question> questionList;
    private static final String SPEAKER_QUESTION_LIST = "speaker_question_wall";
    Question question;
    JSONArray question_list = null;


    public ArrayList<Question> Question_Parser(String jsonStr) {
        questionList = new ArrayList<Question>();

        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                question_list = jsonObj.getJSONArray(SPEAKER_QUESTION_LIST);

                for (int i = 0; i < question_list.length(); i++) {
                    JSONObject jsonAgenda = question_list.getJSONObject(i);

                    question = new Question();
                    // Empty values leave a field unset; a JSON null passes this test and is stored
                    // as the text "null".
                    String id = jsonAgenda.getString("id");
                    if (id != null && id.length() > 0) {
                        question.setId(id);
                    }

                    String speakerId = jsonAgenda.getString("speaker_id");
                    if (speakerId != null && speakerId.length() > 0) {
                        question.setSpeaker_id(speakerId);
                    }


                    String speakerName = jsonAgenda.getString("speaker_name");
                    if (speakerName != null && speakerName.length() > 0) {
                        question.setSpeaker_name(speakerName);
                    }

                    String questions = jsonAgenda.getString("question");
                    if (questions != null && questions.length() > 0) {
                        question.setQuestion(questions);
                    }

                    // answer is the only optional key: without it the reply is never set; with it,
                    // an empty value or the text "null" becomes a single space. Example:
                    // "answer":"Yes" gives "Yes", "answer":null gives " ", and no answer key
                    // leaves the reply untouched.
                    if (jsonAgenda.has("answer")) {
                        String reply = jsonAgenda.getString("answer");
                        if (reply != null && reply.length() > 0 && !reply.equals("null") && !reply.isEmpty()) {
                            question.setReply(reply);
                        } else {
                            question.setReply(" ");
                        }
                    }

                    // The creation time is kept as the raw text from the response; no date parsing
                    // happens here.
                    String created = jsonAgenda.getString("created");
                    if (created != null && created.length() > 0) {
                        question.setCreated(created);
                    }

                    String attendeeId = jsonAgenda.getString("attendee_id");
                    if (attendeeId != null && attendeeId.length() > 0) {
                        question.setAttendee_id(attendeeId);
                    }


                    // Attendee name, image, company and designation follow the same rule: empty
                    // stays unset, anything else is copied as text.
                    String attendeeName = jsonAgenda.getString("attendee_name");
                    if (attendeeName != null && attendeeName.length() > 0) {
                        question.setAttendee_name(attendeeName);
                    }

                    String attendeeImage = jsonAgenda.getString("attendee_image");
                    if (attendeeImage != null && attendeeImage.length() > 0) {
                        question.setAttendee_image(attendeeImage);
                    }
                    String attendeeCompany = jsonAgenda.getString("attendee_company");
                    if (attendeeCompany != null && attendeeCompany.length() > 0) {
                        question.setAttendee_company(attendeeCompany);
                    }
                    String attendeeDesignation = jsonAgenda.getString("attendee_designation");
                    if (attendeeDesignation != null && attendeeDesignation.length() > 0) {
                        question.setAttendee_designation(attendeeDesignation);
                    }

                    // Like values stay strings; a numeric JSON value is turned into its text, so 5
                    // becomes "5".
                    String like = jsonAgenda.getString("like");
                    if (like != null && like.length() > 0) {
                        question.setLike(like);
                    }

                    String totalLikes = jsonAgenda.getString("total_likes");
                    if (totalLikes != null && totalLikes.length() > 0) {
                        question.setTotal_likes(totalLikes);
                    }

                    // Each element yields one Question in array order, even when some fields were
                    // skipped for being empty.
                    questionList.add(question);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return questionList;
    }

}
