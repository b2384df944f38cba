/*
 * Shows the event's attendees from the local database, filters them with a search box, and reloads
 * them from the web service when the user swipes down. onCreate reads the access token, skip flag
 * and event id from the session, builds the request URL and sets up the listeners. initSetter then
 * binds the cached rows and attaches the search watcher. A swipe while online runs
 * Seprate_AttendeeList. On a "success" status it replaces the attendees table with the parsed
 * reply, and its onPostExecute calls initSetter again to rebind the list. Tapping a row opens the
 * detail screen only for a skip flag of "1"; any other value shows an alert.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.AttendeesListAdapter;
import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.AttendeesParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own swipe listener through onRefresh and its own click listener for the two
 * back controls.
 */
public class AttendeeActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private ListView attendeesList;
    private String sperate_url;
    private Constants constant;
    private String accessToken;
    /**
     * Both values are read from the session once, in onCreate; the event id is sent with every
     * refresh request.
     */
    String eventId;
    String topMgmtFlag;
    private SQLiteDatabase db;
    private DBHelper welvonexDB;
    private ProgressDialog pDialog;
    /**
     * Holds the list parsed from the server reply; it is filled only inside the background task.
     */
    private ArrayList<Attendees> attendeeList = new ArrayList<Attendees>();
    private AttendeesParser attendeesParser;
    /**
     * Replaced by a new helper on every initSetter call, so the search watcher queries through the
     * latest one.
     */
    private DBHelper dbHelper;
    MixpanelAPI mixpanel;
    Typeface typeFace;

    /*Swipe refresh Layout*/
    SwipeRefreshLayout swipeLayout;

    LinearLayout back_agenda_speaker;
    ImageView back_img_speaker;
    private ConnectionDetector cd;
    private EditText search_edit;
    /**
     * The rows the ListView currently shows; initSetter and each search keystroke replace it.
     */
    private List<Attendees> attendeesDBList;
    private AttendeesListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendee);
        // The keyboard is drawn over the layout, so the list and search box are neither resized
        // nor panned.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        String projectToken = Constants.PROJECT_TOKEN;
        mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);

        constant = new Constants();
        try {
            JSONObject props = new JSONObject();
            // The properties come from static fields of MainActivity; if building them throws, the
            // event is not tracked and the error is only logged.
            props.put("Name", MainActivity.sname);
            props.put("Designation", MainActivity.sdesig);
            props.put("Email", MainActivity.semail);
            props.put("City", MainActivity.scity);
            mixpanel.track("Wall of Fame Activity Loaded", props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
        /*DataBase instance*/
        dbHelper = new DBHelper(this);
        welvonexDB = new DBHelper(this);
        db = welvonexDB.getWritableDatabase();

        // db ends up holding dbHelper's writable handle, and this is the handle the refresh task
        // passes to welvonexDB.insertAttendeesInfo.
        db = this.dbHelper.getWritableDatabase();

        cd = new ConnectionDetector(getApplicationContext());

        /*Fonts Style*/
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        /*get Access Token*/
        session = new SessionManagement(getApplicationContext());
        accessToken = session.getAccessToken();
        topMgmtFlag = session.getSkipFlag();
        eventId = session.getEventId();
        // The URL is the web service root, then the folder, then the attendee-list path.
        sperate_url = constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+ Constants.SEPRATE_ATTENDEE_LIST;

        /*inflate Swipe Refresh Layout*/
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_walloffame);

        swipeLayout.setEnabled(true);

        back_img_speaker = (ImageView) findViewById(R.id.back_img_wall);
        back_img_speaker.setOnClickListener(this);

        back_agenda_speaker = (LinearLayout) findViewById(R.id.back_agenda_wall);
        back_agenda_speaker.setOnClickListener(this);

        /*Listener on Swipe*/
        swipeLayout.setOnRefreshListener(this);

        /*Color scheme*/
        swipeLayout.setColorScheme(android.R.color.black);


        attendeesList = (ListView) findViewById(R.id.wall_list);

        attendeesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a skip flag equal to "1", ignoring case, opens the detail; every other
                // value shows the alert.
                if(topMgmtFlag.equalsIgnoreCase("1")){
                    // Position i indexes the adapter that was bound last, so a tap on a filtered
                    // list picks the attendee shown in that row.
                    Attendees specificAttendee = adapter.getAttendeeFromList(i);
                    Intent attendeeDetail = new Intent(AttendeeActivity.this, AttendeeDetailActivity.class);
                    attendeeDetail.putExtra("fromActivity", "AttendeesList");
                    // The Attendees object travels inside the Intent, so its type must be
                    // Serializable or Parcelable for this putExtra call.
                    attendeeDetail.putExtra("SpecificAttendee",specificAttendee);
                    startActivity(attendeeDetail);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(AttendeeActivity.this);
                    builder.setMessage("Register to access more.").setTitle("Unpaid User");
                    // The empty handler is enough, because an AlertDialog button dismisses the
                    // dialog when tapped.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
        });

        // Binding runs after the ListView has been found, because initSetter sets its adapter.
        initSetter();
    }

    /**
     * Rebuilds the list from the database with a fresh helper and a fresh adapter, then attaches a
     * search watcher. It is called at startup, after a successful refresh and on an offline swipe.
     */
    void initSetter(){

        dbHelper = new DBHelper(this);
        attendeesDBList = new ArrayList<Attendees>();
        /*get Attendee's data*/
        attendeesDBList = dbHelper.getAttendeeDetails();
        adapter = new AttendeesListAdapter(AttendeeActivity.this, attendeesDBList);
        attendeesList.setAdapter(adapter);

        /*Search filter*/
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setTypeface(typeFace);

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the box's full text rather than the changed fragment, so each keystroke
                // searches with the whole current query.
                String searchString = search_edit.getText().toString();
                // Non-empty text goes to getSearchAttendeeDetails and empty text reloads every
                // row. For example, typing "ra" queries with "ra", and deleting both letters
                // brings back the full list.
                if (!(searchString.equalsIgnoreCase("")) && !(searchString.equalsIgnoreCase(null))){
                    attendeesDBList = dbHelper.getSearchAttendeeDetails(searchString);
                    // The empty result is still bound below, so the list clears and the toast
                    // explains why.
                    if (attendeesDBList.size() == 0) {
                        Toast.makeText(AttendeeActivity.this, "No Attendee found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    attendeesDBList = dbHelper.getAttendeeDetails();
                }

                    /*Creating ListView Adapter*/
                adapter = new AttendeesListAdapter(AttendeeActivity.this, attendeesDBList);
                attendeesList.setAdapter(adapter);
            }
        });
    }
    @Override
    public void onRefresh() {

        // Offline, the cached rows are rebound and the spinner is stopped here, because no task
        // will run to stop it.
        if (cd.isConnectingToInternet()) {
            new Seprate_AttendeeList().execute();
        } else {
            initSetter();
            swipeLayout.setRefreshing(false);
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back_agenda_speaker) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }

        if (view == back_img_speaker) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }

    /*Async task*/
    private class Seprate_AttendeeList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObj = null;
        /**
         * Both fields start as "", so a null or unparsable reply matches neither "success" nor
         * "error" and leaves the table alone.
         */
        String status = "", statusMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AttendeeActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Each call sets an absolute priority, so the second one replaces the first.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Process
                    .setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            /* Making a request to url and getting response*/
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            // The token and event id go with the call; a null reply skips parsing entirely.
            String jsonStr = sh.makeServiceCall(sperate_url, 2, nameValuePair);
            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    // If "status" is present but "msg" is missing, status keeps its value, because
                    // it is assigned before getString("msg") throws.
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only a "success" status touches the database; any other reply keeps the cached rows.
            if (status.equalsIgnoreCase("success")) {
                attendeesParser = new AttendeesParser();
                // The parser gets the raw reply string, not the JSONObject built above.
                attendeeList = attendeesParser.Attendee_Parser(jsonStr);
                // The table is emptied before the insert, so a refresh replaces the rows instead
                // of adding duplicates.
                welvonexDB.clearAttendeesTable();
                // The insert goes through the writable handle that onCreate stored in db.
                welvonexDB.insertAttendeesInfo( attendeeList, db);
                attendeesDBList = welvonexDB.getAttendeeDetails();

                welvonexDB.getReadableDatabase();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // The spinner stops after every refresh, whatever the status was.
            swipeLayout.setRefreshing(false);
            if(status.equalsIgnoreCase("success")) {
                if (pDialog != null) {
                    // Dismiss the progress dialog
                    pDialog.dismiss();
                    pDialog = null;
                }
                // Rebinds the ListView from the refreshed table on the main thread.
                initSetter();

            }else{
                if (status.equalsIgnoreCase("error")) {
                    if (pDialog != null) {
                        // Dismiss the progress dialog
                        pDialog.dismiss();
                        pDialog = null;
                    }
                }
            }
        }
    }

    /**
     * Created in onCreate and used there to read the token, skip flag and event id.
     */
    SessionManagement session;
}
