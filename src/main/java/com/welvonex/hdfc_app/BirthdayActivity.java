/*
 * Shows the event's birthday list filtered by a chosen month. onCreate wires the views, reads the
 * access token and event id from the session, and, when online, starts Seprate_ScoreList, which
 * posts them to the birthday endpoint and, on a "success" status, replaces the local score table
 * with the parsed records. Both initSetter, run after that download, and the month spinner
 * listener reload every stored record from DBHelper. Each keeps the records whose date falls in
 * the month held in the shared month field and hands them to a new ScoreListAdapter.
 */
package com.welvonex.hdfc_app;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.ScoreListAdapter;
import com.welvonex.hdfc_app.data.ScoreCard;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.ScoreCardParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two back controls wired in onCreate.
 */
public class BirthdayActivity extends AppCompatActivity implements
        View.OnClickListener {
    Typeface typeFace;
    LinearLayout back_agenda_detail;
    private ScoreCardParser scoreParser;
    /**
     * Holds the records shown after a download; initSetter clears and refills it. The background
     * task also reassigns it with the freshly stored records.
     */
    private List<ScoreCard> scoreDBList = new ArrayList<ScoreCard>();
    /**
     * Holds the records shown after a spinner pick; the listener clears and refills it on each
     * selection.
     */
    private List<ScoreCard> scoreDBListBirth = new ArrayList<ScoreCard>();
    private ListView attendeesList;
    private Spinner daySpinner, monthSpinner, yearSpinner;
    /**
     * month holds the spinner's current text, which both filters compare against. It starts empty,
     * so a download that finishes before any selection matches no record.
     */
    String year = "", month = "", day = "";
    /**
     * Index 0 is a placeholder; the other entries are full month names, compared
     * case-insensitively with the MMMM form of each record's date.
     */
    String[] months = {"Select", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /*************
     * GUI variables
     ************/
    private ImageView back_img_agenda;
    private DBHelper dbHelper;
    SessionManagement session;
    /**
     * Shared parse target, overwritten for every record in both filter loops.
     */
    Date d;

    /*********
     * Account credentials
     *****/
    private String accessToken;
    private ProgressDialog pDialog;
    SwipeRefreshLayout swipeLayout;
    private ScoreListAdapter adapter;


    /**
     * Built in onCreate from the Constants base URL, folder and birthday path.
     */
    private String separate_url;
    ArrayList<String> yearArray = new ArrayList<String>();
    ArrayList<String> monthArray = new ArrayList<String>();
    ArrayList<String> dayArray = new ArrayList<String>();
    ArrayAdapter<String> monthAdapter, yearAdapter, dayAdapter;

    private SQLiteDatabase db;
    private DBHelper welvonexDB;
    private Constants constant;
    EditText search_edit;
    Button search_btn;

    /*********
     * Connection detector
     *******/
    private ConnectionDetector cd;

    String eventId;
    MixpanelAPI mixpanel;
    String topMgmtFlag;
    /**
     * Scratch copy of every stored record, reloaded before each filter pass.
     */
    private List<ScoreCard> scoreDBListTemp = new ArrayList<ScoreCard>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        /*************
         * Database handler object
         ********/
        dbHelper = new DBHelper(this);
        /*************
         * Initializing GUI
         ********/


        back_img_agenda = (ImageView) findViewById(R.id.back_img_agenda);
        back_img_agenda.setOnClickListener(this);

        back_agenda_detail = (LinearLayout) findViewById(R.id.back_agenda_detail);
        back_agenda_detail.setOnClickListener(this);



        attendeesList = (ListView) findViewById(R.id.attendees_list);
        attendeesList.setScrollingCacheEnabled(false);
        attendeesList.setAnimationCacheEnabled(false);

        /*********
         * Getting user credentials from session
         *****/
        session = new SessionManagement(getApplicationContext());
        accessToken = session.getAccessToken();
        eventId = session.getEventId();



        constant = new Constants();

        welvonexDB = new DBHelper(this);
        // This writable handle is passed to insertScore by the background task.
        db = welvonexDB.getWritableDatabase();

        separate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
                + Constants.SEPRATE_BIRTHDAY_LIST;

        /************
         * Connection detector class initialization
         *********/
        cd = new ConnectionDetector(BirthdayActivity.this);

        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        Log.v("onCreate", "maxMemory:" + Long.toString(maxMemory));

        monthSpinner = (Spinner) findViewById(R.id.month_list_spinner);
        monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);


        /**************
         * Checking connection
         *****/
        if (cd.isConnectingToInternet()) {

            new Seprate_ScoreList().execute();
        }


        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                month = monthSpinner.getSelectedItem().toString();
                int index = monthSpinner.indexOfChild(view);

                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");

                // Reads the table afresh, so a selection made after a download sees the new
                // records.
                scoreDBListTemp = dbHelper.getScoreDetails();

                // Cleared first so that picking another month replaces the rows instead of
                // appending to them.
                scoreDBListBirth.clear();
                for (int j = 0; j < scoreDBListTemp.size(); j++) {

                    try {
                        // Stored dates use yyyy-MM-dd. For example, "1990-03-15" parses to a Date
                        // whose MMMM form is "March", so it is kept when month is "March".
                        d = inputFormatter.parse(scoreDBListTemp.get(j).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long millisecondsStart = d.getTime();
                    SimpleDateFormat year = new SimpleDateFormat("yyyy");
                    SimpleDateFormat mon = new SimpleDateFormat("MMMM");
                    SimpleDateFormat date = new SimpleDateFormat("dd");
                    String years = year.format(new Date(millisecondsStart));
                    String monthTemp = mon.format(new Date(millisecondsStart));
                    String dates = date.format(new Date(millisecondsStart));

                    // The "Select" placeholder never equals a month name, so choosing it leaves
                    // the list empty.
                    if (monthTemp.equalsIgnoreCase(month)) {
                        scoreDBListBirth.add(scoreDBListTemp.get(j));
                    }


                    Log.i("Response: ", "> MonthTemp  :" + monthTemp + "  month   :" + dates);

                    System.out.print("tttyyyy  :" + monthTemp + "    " + month + dayArray.size());

                }

                // A new adapter is built on every pass rather than updating the existing one.
                adapter = new ScoreListAdapter(BirthdayActivity.this, scoreDBListBirth);

                attendeesList.setAdapter(adapter);
                attendeesList.invalidate();
                // The android.R.id.empty view appears whenever the filtered list has no rows.
                attendeesList.setEmptyView(findViewById(android.R.id.empty));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Same month filter as the spinner listener, but it fills scoreDBList. It reads the month
     * field, so it shows the last picked month, or nothing if none was picked yet.
     */
    void initSetter() {
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");
        scoreDBListTemp = dbHelper.getScoreDetails();

        scoreDBList.clear();
        for (int j = 0; j < scoreDBListTemp.size(); j++) {

            try {
                d = inputFormatter.parse(scoreDBListTemp.get(j).getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long millisecondsStart = d.getTime();
            SimpleDateFormat year = new SimpleDateFormat("yyyy");
            SimpleDateFormat mon = new SimpleDateFormat("MMMM");
            SimpleDateFormat date = new SimpleDateFormat("dd");
            String years = year.format(new Date(millisecondsStart));
            String monthTemp = mon.format(new Date(millisecondsStart));
            String dates = date.format(new Date(millisecondsStart));

            if (monthTemp.equalsIgnoreCase(month)) {
                scoreDBList.add(scoreDBListTemp.get(j));
            }


            Log.i("Response: ", "> MonthTemp  :" + monthTemp + "  month   :" + dates);

            System.out.print("tttyyyy  :" + monthTemp + "    " + month + dayArray.size());

        }

        adapter = new ScoreListAdapter(BirthdayActivity.this, scoreDBList);

        attendeesList.setAdapter(adapter);
        attendeesList.invalidate();
        attendeesList.setEmptyView(findViewById(android.R.id.empty));
    }

    /**********************
     * Score List
     *************/
    private class Seprate_ScoreList extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        /**
         * status starts empty, so a null response or unparseable JSON leaves it unequal to
         * "success", and both storing and redrawing are skipped.
         */
        String status = "", statusMsg = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);


            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

            // The token and event id come from the session, read in onCreate before this task
            // starts.
            nameValuePair.add(new BasicNameValuePair(
                    "api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair(
                    "event_id", eventId));

            String jsonStr = sh.makeServiceCall(separate_url,
                    2, nameValuePair);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);

                    // getString throws if the key is absent. The catch then leaves status at
                    // whatever was set before, usually empty.
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (status.equalsIgnoreCase("success")) {
                scoreParser = new ScoreCardParser();
                scoreDBList = scoreParser.ScoreList_Parser(jsonStr);


                // The table is cleared before the insert so that it holds only the latest
                // response. The records are then read back, so scoreDBList matches what the
                // database returns.
                welvonexDB.clearScoreTable();
                welvonexDB.insertScore((ArrayList<ScoreCard>) scoreDBList, db);
                scoreDBList = welvonexDB.getScoreDetails();

                welvonexDB.getReadableDatabase();



            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The visible list is rebuilt for the month already picked.
            if (status.equalsIgnoreCase("success")) {
                // onPostExecute runs on the UI thread, which lets initSetter replace the list
                // adapter directly.
                initSetter();

                // The dialog is dismissed and released only on a successful response.
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back_img_agenda || v == back_agenda_detail) {
            BirthdayActivity.this.finish();
            // Called after finish so that the slide animation applies to leaving this screen.
            overridePendingTransition(R.anim.pull_in_left,R.anim.pull_out_right);
        }
    }

}
