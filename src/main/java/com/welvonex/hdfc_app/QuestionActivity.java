/*
 * Lets the user pick an event speaker, read the questions put to that speaker, and post a new one.
 * On create it fetches the event's question data with the session access token and event id,
 * stores it through DBHelper, and fills the speaker spinner from the database's speaker rows.
 * Choosing a speaker, pulling to refresh or a successful post each run getQuestionsSpeaker, which
 * refetches for that speaker, replaces the stored question rows and rebuilds the list from the
 * rows matching speakerId. The background tasks share the pDialog, questionList and
 * selected-speaker fields, and Mixpanel records page loads and post attempts.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.QuestionListAdapter;
import com.welvonex.hdfc_app.data.Question;
import com.welvonex.hdfc_app.data.QuestionSpeakerList;
import com.welvonex.hdfc_app.data.Speaker;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.QuestionParser;
import com.welvonex.hdfc_app.parsers.SpeakerQuestionParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener,SwipeRefreshLayout.OnRefreshListener{

    private LinearLayout back_agenda_question;
    private ImageView back_img_question;
    private QuestionParser questionParser;
    /**
     * Result of the latest parse; it is written in doInBackground and read in onPostExecute to
     * refill the question table.
     */
    private ArrayList<Question> questionList;
    /**
     * One progress dialog shared by all three tasks. Each onPostExecute dismisses and nulls it,
     * and onDestroy dismisses any that is still showing.
     */
    private ProgressDialog pDialog;
    private EditText post_question_edt;
    private QuestionListAdapter adapter;
    private ListView question_list;
    /**
     * Java-escaped question text. The dialog's Send handler sets it just before
     * postSpeakerQuestion starts, and that task's doInBackground reads it.
     */
    private String sendQuestion = "";
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * accessToken and eventId come from SessionManagement in onCreate and are sent with every
     * request below.
     */
    private String eventId, sessionId, accessToken;
    private Constants constant = new Constants();
    private String sendQuestionUrl = "";
    private String getQuestionsUrl = "";
    private String likeUpdateAgenda = "";
    private Spinner spinner;
    /**
     * Spinner positions index straight into this list, because the spinner entries are built from
     * it in the same order; onItemSelected relies on that match.
     */
    private List<Speaker> speakersDBList;
    private ArrayList<QuestionSpeakerList> questionSpeakerList;
    private List<QuestionSpeakerList> questionSpeakerDBList;
    private SpeakerQuestionParser speakerQuestionParser;
    ArrayAdapter<String> dataAdapter;
    private Button send_btn, cancel_btn;
    private ConnectionDetector cd;
    /**
     * The post-question dialog, rebuilt on every Send tap and dismissed by Close or by a
     * successful post.
     */
    private Dialog myDialogQuestions;
    /**
     * The current spinner selection. Only onItemSelected sets these, and the speaker fetch, the
     * post request and the dialog title all read them.
     */
    private String speakerName, speakerId;
    private List<Question> questionsDBList;
    TextView empty;
    TextView select_speaker_txt;
    private SessionManagement session;
    TextView titleSession;
    Typeface typeface;
    SwipeRefreshLayout swipeLayout;
    MyApplication appDelegate;
    MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Obtains the Mixpanel client for the project token; onDestroy flushes it.
        String projectToken = Constants.PROJECT_TOKEN;
        mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // Tracks the page load together with profile values read from static fields of
        // MainActivity. A JSON failure is only logged, so the screen still loads.
        try {
            JSONObject props = new JSONObject();
            props.put("Name", MainActivity.sname);
            props.put("Designation", MainActivity.sdesig);
            props.put("Email", MainActivity.semail);
            props.put("City", MainActivity.scity);
            mixpanel.track("Q&A Page Loaded", props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }

        dbHelper = new DBHelper(this);
        // One writable handle kept for the activity's lifetime; the tasks pass it to
        // insertQuestionData, and onDestroy closes the helper.
        db = dbHelper.getWritableDatabase();
        cd = new ConnectionDetector(getApplicationContext());
        session = new SessionManagement(getApplicationContext());

        accessToken = session.getAccessToken();
        eventId = session.getEventId();
        // Both endpoints share the base URL and folder and differ only in the final constant.
        sendQuestionUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.ADD_SPEAKER_QUESTION;
        getQuestionsUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.SPEAKER_QUESTION_LIST;
        back_img_question = (ImageView) findViewById(R.id.back_img_question);
        back_img_question.setOnClickListener(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        titleSession = (TextView) findViewById(R.id.title);
        titleSession.setTypeface(typeface);
        select_speaker_txt = (TextView) findViewById(R.id.select_speaker_txt);
        select_speaker_txt.setTypeface(typeface);
        post_question_edt = (EditText) findViewById(R.id.post_question_edt);
        post_question_edt.setTypeface(typeface);
        empty = (TextView) findViewById(android.R.id.empty);
        empty.setTypeface(typeface);
        send_btn = (Button) findViewById(R.id.send_btn);
        send_btn.setTypeface(typeface);
        send_btn.setOnClickListener(this);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);
        post_question_edt = (EditText) findViewById(R.id.post_question_edt);
        spinner = (Spinner) findViewById(R.id.speaker_list_spinner);
        spinner.setOnItemSelectedListener(this);

        // The initial event-wide fetch runs only when a connection is detected. Otherwise only a
        // toast appears, and nothing else in this class reruns this task, so the spinner gets no
        // entries.
        if (cd.isConnectingToInternet()) {
            new getQuestionsSpeakersList().execute();
        } else {
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Looking up the list after the task has started is fine, because onPostExecute runs on
        // the main thread only after onCreate has returned.
        question_list = (ListView) findViewById(R.id.question_list);
        question_list.setScrollingCacheEnabled(false);
        question_list.setAnimationCacheEnabled(false);
    }

    /**
     * Back closes the screen with a slide-out animation; Send opens the question dialog for the
     * selected speaker.
     */
    @Override
    public void onClick(View v) {
        if (v == back_agenda_question || v == back_img_question) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
        else if (v == send_btn) {
            feedbackDialog(QuestionActivity.this);
        }

    }

    /**
     * Fetches the event's questions without a speaker filter, stores them, then fills the spinner
     * from the speaker rows in the database.
     */
    private class getQuestionsSpeakersList extends AsyncTask<Void, Void, Void> {
        String status = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(QuestionActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            // The parsed JSONObject below goes unused; parsing of the raw response is left to
            // QuestionParser.
            String jsonStr = sh.makeServiceCall(getQuestionsUrl, 2, nameValuePair);
            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonResult = new JSONObject(jsonStr);

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            questionParser = new QuestionParser();

            questionList = questionParser.Question_Parser(jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // The table is cleared before inserting, so it holds only the rows from this latest
            // response.
            dbHelper.clearSpeakerQuestionTable();
            dbHelper.insertQuestionData(questionList, db);

            questionSpeakerDBList = dbHelper.getQuestionSpeakerList();

            speakersDBList = new ArrayList<Speaker>();

            speakersDBList = dbHelper.getSpeakerDetails();
            List<String> speakers = new ArrayList<String>();
            int sizelist = speakersDBList.size();
            // With no speakers, the spinner is disabled and gets the single placeholder "No
            // Speakers Added". Its automatic selection of position 0 then reaches onItemSelected,
            // which hides the send button.
            if (sizelist > 0) {
                spinner.setEnabled(true);
                for (int i = 0; i < speakersDBList.size(); i++) {
                    String firstName = speakersDBList.get(i).getFirst_name();
                    String lastName = speakersDBList.get(i).getLast_name();
                    // Entries follow speakersDBList order, so with speakers "Ann Lee" and "Raj
                    // Das", position 1 shows "Raj Das" and maps to speakersDBList.get(1).
                    speakers.add((firstName + " " + lastName));
                }
            } else {
                spinner.setEnabled(false);
                speakers.add("No Speakers Added");
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(QuestionActivity.this,
                    android.R.layout.simple_spinner_item, speakers);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting the adapter makes the spinner report its first item as selected, which
            // starts the first per-speaker fetch through onItemSelected.
            spinner.setAdapter(dataAdapter);
        }
    }

    /**
     * Fetches questions for the selected speakerId and shows them in the list. Speaker selection,
     * pull-to-refresh and a successful post all use it.
     */
    private class getQuestionsSpeaker extends AsyncTask<Void, Void, Void> {
        String status = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(QuestionActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            // Same request as the event-wide fetch, plus the current speaker filter.
            nameValuePair.add(new BasicNameValuePair("speaker_id", speakerId));
            String jsonStr = sh.makeServiceCall(getQuestionsUrl, 2, nameValuePair);
            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonResult = new JSONObject(jsonStr);

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            questionParser = new QuestionParser();
            questionList = questionParser.Question_Parser(jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // Stops the pull-to-refresh indicator, since this task also serves onRefresh.
            swipeLayout.setRefreshing(false);
            // The stored rows are replaced, then read back filtered by speakerId, so the list
            // shows only questions the database links to this speaker.
            dbHelper.clearSpeakerQuestionTable();
            dbHelper.insertQuestionData(questionList, db);
            questionsDBList = dbHelper.getSpeakerQuestionListId(speakerId);
            // A new adapter is built on each fetch and receives the token and current speaker
            // along with the rows.
            adapter = new QuestionListAdapter(QuestionActivity.this, questionsDBList, accessToken, speakerName, speakerId);
            question_list.setAdapter(adapter);
            // The empty view shows when the speaker has no stored questions.
            question_list.setEmptyView(findViewById(android.R.id.empty));
        }
    }

    /**
     * Sends the typed question for the selected speaker, then refreshes that speaker's list when
     * the server replies "success".
     */
    private class postSpeakerQuestion extends AsyncTask<Void, Void, Void> {
        String error = "", message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(QuestionActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            nameValuePair.add(new BasicNameValuePair("speaker_id", speakerId));
            nameValuePair.add(new BasicNameValuePair("speaker_name", speakerName));
            nameValuePair.add(new BasicNameValuePair("question", sendQuestion));

            String jsonStr = sh.makeServiceCall(sendQuestionUrl, 2, nameValuePair);
            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonResult = new JSONObject(jsonStr);
                    // The response's status goes into error, matched case-insensitively later. If
                    // the response is null or lacks these keys, error stays "" and the failure
                    // branch runs.
                    error = jsonResult.getString("status");
                    message = jsonResult.getString("msg");

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // On success the dialog closes and the speaker's questions are refetched so the list
            // reflects the server. Any other status leaves the dialog open with its text and
            // toasts the server's message, which is empty when none was parsed.
            if (error.equalsIgnoreCase("success")) {
                myDialogQuestions.dismiss();
                Toast.makeText(QuestionActivity.this, "Question posted successfully", Toast.LENGTH_SHORT).show();
                if (cd.isConnectingToInternet()) {
                    new getQuestionsSpeaker().execute();
                } else {
                    Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(QuestionActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps the spinner position to a speaker record, stores its name and attendee id as the
     * selection, and loads that speaker's questions.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
        // With no speakers this branch is skipped, so the placeholder entry never indexes into the
        // empty list.
        if (speakersDBList.size() > 0) {
            send_btn.setVisibility(View.VISIBLE);
            String firstName = speakersDBList.get(position).getFirst_name();
            String lastName = speakersDBList.get(position).getLast_name();
            speakerName = firstName + " " + lastName;
            // Trimming drops the space left by an empty name part, so "Ann" plus "" gives "Ann"
            // instead of "Ann ".
            speakerName = speakerName.trim();
            speakerId = speakersDBList.get(position).getAttendee_id();
            if (cd.isConnectingToInternet()) {
                new getQuestionsSpeaker().execute();
            } else {
                Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            send_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Builds a fresh dialog on each call, so text typed earlier and then closed is not kept. The
     * dialog is not cancelable, so only Close or a successful post dismisses it.
     */
    public void feedbackDialog(Context activity) {
        myDialogQuestions = new Dialog(activity);
        myDialogQuestions.setContentView(R.layout.feedback_dialog);


        SpannableString title = new SpannableString("Post Question");
        title.setSpan(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf"), 0, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        myDialogQuestions.setTitle(title);
        myDialogQuestions.setCancelable(false);

        TextView sender_dialog_txt = (TextView) myDialogQuestions.findViewById(R.id.sender_dialog_txt);
        sender_dialog_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Addresses the dialog to the name stored by the last spinner selection.
        sender_dialog_txt.setText("To, " + speakerName);
        sender_dialog_txt.setTypeface(typeface);

        final TextView txtcount = (TextView) myDialogQuestions.findViewById(R.id.txtcount);
        txtcount.setTypeface(typeface);

        final TextView txtcount1 = (TextView) myDialogQuestions.findViewById(R.id.txt_count);
        txtcount1.setTypeface(typeface);

        // Character counter for the question box. afterTextChanged shows 250 minus the current
        // length, so after 40 characters it shows 210. The watcher itself only updates the count.
        final TextWatcher txwatcher = new TextWatcher() {
            int maximumChar = 250;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                int charLeft = maximumChar - (start + after);

                if (start + after < 128)
                    charLeft = maximumChar - (start + after);
            }

            public void afterTextChanged(Editable s) {

                int charLeft = maximumChar - s.length();
                txtcount1.setText(String.valueOf(maximumChar - s.length()));
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.print("Hello");
            }


        };


        final EditText sendMessage = (EditText) myDialogQuestions.findViewById(R.id.message_edt_send__dialog);
        sendMessage.setTypeface(typeface);
        Button send = (Button) myDialogQuestions.findViewById(R.id.btn_send_dialog);
        send.setTypeface(typeface);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tracks "Question Posted" on every Send tap, before the empty-text and connection
                // checks, so it counts attempts and not accepted posts.
                try{
                        JSONObject props = new JSONObject();
                        props.put("Name", MainActivity.sname);
                        props.put("Designation", MainActivity.sdesig);
                        props.put("Email", MainActivity.semail);
                        props.put("City", MainActivity.scity);
                        mixpanel.track("Question Posted", props);
                } catch (JSONException e) {
                                Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                }

                if (cd.isConnectingToInternet()) {
                    // Empty input is rejected locally with a toast and no request is made.
                    if (sendMessage.length() == 0) {
                        Toast.makeText(QuestionActivity.this, "Please post a question", Toast.LENGTH_SHORT).show();
                    } else {
                        // escapeJava turns quotes and line breaks into backslash sequences before
                        // sending, so He said "hi" is sent as He said \"hi\".
                        sendQuestion = StringEscapeUtils.escapeJava(sendMessage.getText().toString());
                        new postSpeakerQuestion().execute();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }


        });
        // The counter text stays as set in the layout until the first edit fires afterTextChanged.
        sendMessage.addTextChangedListener(txwatcher);

        Button close = (Button) myDialogQuestions.findViewById(R.id.btn_close_dialog);
        close.setTypeface(typeface);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes without sending. Because the dialog is rebuilt on each open, the typed
                // text is discarded.
                myDialogQuestions.dismiss();

            }
        });
        myDialogQuestions.show();
    }

    /**
     * Pull-to-refresh refetches the selected speaker's questions. When offline, the indicator is
     * stopped here, since no task will stop it.
     */
    @Override
    public void onRefresh() {
        if (cd.isConnectingToInternet()) {
            new getQuestionsSpeaker().execute();
        } else {
            swipeLayout.setRefreshing(false);
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Flushes queued Mixpanel events, dismisses any showing progress dialog so it does not outlive
     * its window, and closes the database helper before calling super.
     */
    @Override
    public void onDestroy(){
        mixpanel.flush();
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        dbHelper.close();
        super.onDestroy();

    }
}
