/*
 * Shows an event's wall notifications in a pull-to-refresh list, always filled from the local
 * database rather than straight from the network reply. onActivityCreated shows the cached rows
 * first. onResume and onRefresh then either run FetchWallNotification, when a connection is
 * reported, or reload the cache. The task posts the access token and event id to the wall
 * notification service and parses the reply. On a "success" status it replaces the cached table
 * before rebuilding the adapter from the database. A Mixpanel event marks each view creation, and
 * queued events are flushed in onDestroy.
 */
package com.welvonex.hdfc_app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.MainActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.adapters.WallNotificationListAdapter;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.WallNotificationsParser;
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
 * Fields are shared between the lifecycle callbacks and the inner fetch task, which reads and
 * writes several of them (the database helper, the lists, the dialog and the swipe layout) from
 * its own callbacks.
 */
public class WallFragment_POST_old extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * ********************* Webservice URL declaration
     * ********************************
     */
    String url_ = "";// Webservice URL

    /**
     * *********************** ************ User details
     * ***************************
     */
    String app_username_ = "";// login user_name
    String app_password_ = "";
    String provider_name_ = "";
    String validate_id_ = "";
    String first_name_ = "";
    String last_name_ = "";
    String email_ = "";
    String gender_ = "";
    String country_ = "";
    String language_ = "";
    String location_ = "";
    String profile_image_ = "";

    /**
     * Holds the application context, set in onActivityCreated, so it does not tie the fragment to
     * one activity instance.
     */
    Context context;

    /**
     * ***************************** Connection Detector Object **************************
     */
    private ConnectionDetector cd; // Connection Detector

    private Constants constant;

    /**
     * ***************************** Database Handler Variables **************************
     */
    private DBHelper welvonexDB;
    /**
     * Readable handle from the current welvonexDB; each time a new DBHelper is made, this is
     * reassigned with it, and the fetch task passes it to insertWallNotificationData.
     */
    private SQLiteDatabase db;

    /**
     * ***************************** Declaring Listview Object **************************
     */
    private ListView wallNotificationListView;
    private WallNotificationListAdapter WallNotificationAdapter;

    /**
     * *********************** ******* ArrayList Object ********************************
     */
    ArrayList<WallNotifications> wallNotificationList;
    /**
     * The rows the adapter actually displays; every adapter built here takes this list fresh from
     * getWallNotifications.
     */
    private List<WallNotifications> wallNotificationDBList;

    /**
     * ******************************Objects for Class File********************************
     */
    private WallNotificationsParser wallNotificationParser;

    /**
     * *********** Progress Dialog*************
     */
    private ProgressDialog pDialog;

    /**
     * ************************** Mixpanel Analytics
     */
    MixpanelAPI mixpanel;
    /**
     * ************************** End of Mixpanel Analytics
     */

    private String eventId;
    /**
     * Read from the stored user profile in onActivityCreated, sent as a request parameter on each
     * fetch and handed to every adapter.
     */
    String access_token;

    /**
     * ********************* ******* Object of MyApplication ********************************
     */
    MyApplication appDelegate; // Object Of Application Class
    SessionManagement session;

    SwipeRefreshLayout swipeLayout; // Swipe Layout Listener
    SharedPreferences pref;
    ArrayList<UserProfile> userData;

    /**
     * Built in onActivityCreated from three Constants parts: base URL, folder, then the wall
     * notification path.
     */
    String notifiUrl = "";

    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tracks the load with user details held in static MainActivity fields; a JSONException is
        // only logged, so the view is still inflated.
        String projectToken = Constants.PROJECT_TOKEN;
        mixpanel = MixpanelAPI.getInstance(getActivity(), projectToken);
        try {
            JSONObject props = new JSONObject();
            props.put("Name", MainActivity.sname);
            props.put("Designation", MainActivity.sdesig);
            props.put("Email", MainActivity.semail);
            props.put("City", MainActivity.scity);
            mixpanel.track("Wall Fragment Loaded", props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.wall_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are found through getActivity().findViewById, which relies on the fragment's
        // layout already being in the activity, so this setup must follow onCreateView.
        super.onActivityCreated(savedInstanceState);

        cd = new ConnectionDetector(getActivity().getApplicationContext()); // Connection
        // Detector
        context = getActivity().getApplicationContext();
        appDelegate = (MyApplication) getActivity().getApplicationContext();
        session = new SessionManagement(appDelegate);
        // The event id read from the session is sent with every fetch so the service returns that
        // event's wall.
        eventId = session.getEventId();

        constant = new Constants();

        /*****************Web Service url******************/
        notifiUrl = constant.WEBSERVICE_URL
                + constant.WEBSERVICE_FOLDER
                + constant.INDEPENDENT_WALL_NOTIFICATION_URL;

        /**
         * ********************* Load DB Instance
         * ************************************
         */
        welvonexDB = new DBHelper(getActivity());
        db = welvonexDB.getReadableDatabase();



		/**
         * ************************ Shared Reference for Token
		 * **************************************
		 */
        pref = appDelegate.getSharedPreferences("MyPrefAccessToken",
                appDelegate.MODE_PRIVATE);

        // Assumes a user profile is already stored; the token is taken once here and reused until
        // the fragment is recreated.
        access_token = welvonexDB.getUserProfile().getApi_access_token();

        /** ********************* List Initialization *************************** */
        wallNotificationList = new ArrayList<WallNotifications>();

        /** ***************** Find ListView Object ************************** */
        wallNotificationListView = (ListView) getActivity().findViewById(R.id.wall_list);

        /** ****** Database Handler ********************************* */
        wallNotificationDBList = welvonexDB.getWallNotifications();

        /** ********** Setting up the List adapter ************** */
        WallNotificationAdapter = new WallNotificationListAdapter(appDelegate, getActivity(), wallNotificationDBList,access_token);
        // Shows the cached rows at once, before any network reply, so the list is not empty while
        // a fetch runs.
        wallNotificationListView.setAdapter(WallNotificationAdapter);


        /** ************ SwipeRefreshLayout Initialization **************** */
        swipeLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container);
        // The fragment itself is the listener, so a pull-down calls onRefresh.
        swipeLayout.setOnRefreshListener(this);

    }

    /**
     * A fresh DBHelper is made on each resume because FetchWallNotification closes the helper it
     * used in onPostExecute.
     */
    public void onResume() {
        super.onResume();

        /** ********************* Load DB Instance ************************************ */
        welvonexDB = new DBHelper(getActivity());
        db = welvonexDB.getReadableDatabase();

        // Online, the task refreshes the cache and then the list; offline, only the cached rows
        // are rebound.
        if (cd.isConnectingToInternet()) {

            new FetchWallNotification().execute();

        } else {

            wallNotificationDBList = welvonexDB.getWallNotifications();
            WallNotificationAdapter = new WallNotificationListAdapter(appDelegate, getActivity(), wallNotificationDBList,access_token);
            wallNotificationListView.setAdapter(WallNotificationAdapter);

        }
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {

        if (cd.isConnectingToInternet()) {

            new FetchWallNotification().execute();

        } else {

            // No task will run on this path to stop the spinner, so it is cleared here before the
            // toast and the cache reload.
            swipeLayout.setRefreshing(false);

            Toast.makeText(getActivity(), "No Internet Connection",Toast.LENGTH_LONG).show();

            /** ********************* Load DB Instance ************************************ */
            welvonexDB = new DBHelper(getActivity());
            db = welvonexDB.getReadableDatabase();

            wallNotificationDBList = welvonexDB.getWallNotifications();
            WallNotificationAdapter = new WallNotificationListAdapter(appDelegate, getActivity(), wallNotificationDBList,access_token);
            wallNotificationListView.setAdapter(WallNotificationAdapter);

        }
    }

    @Override
    public void onDestroy() {
        // Sends any queued Mixpanel events before the fragment goes away.
        if (mixpanel != null) {
            mixpanel.flush();
        }
        // Dismissing and clearing the shared dialog here keeps a task that finishes later from
        // touching a dialog whose window is gone; onPostExecute checks for null.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        super.onDestroy();

    }


    /**
     * ************************************Fetch
     * Notifications**************************
     */
    private class FetchWallNotification extends AsyncTask<Void, Void, Void> {

        /** The reply's "status"; it stays "" when the call fails or the reply cannot be read. */
        String status = "";

        /**
         * Runs on the UI thread and stores a non-cancelable dialog in the fragment field so that
         * both onPostExecute and onDestroy can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }


        @Override
        protected Void doInBackground(Void... arg0) {

            // Set Background Thread Priority
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // Higher priority than background
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

            // Runs on a worker thread: the call sends api_access_token and event_id to notifiUrl
            // and returns the raw reply text.
            ServiceHandler sh = new ServiceHandler();

            /** ****** Parameter Passing to Service **************** */
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
            nameValuePair.add(new BasicNameValuePair("api_access_token", access_token));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));

            /** ********* Method and service calling ********* */
            String jsonStr = sh.makeServiceCall(notifiUrl, 2,
                    nameValuePair);

            // A null reply, or one without a readable "status", leaves status as "", which later
            // keeps the cached table unchanged.
            if (jsonStr != null) {
                try {
                    status = new JSONObject(jsonStr).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /** ******* object of Wall Notifications Parser class *** */
            wallNotificationParser = new WallNotificationsParser();

            // The parsed list is written to the fragment field and only used by onPostExecute,
            // which stores it; the UI never binds it directly.
            wallNotificationList = wallNotificationParser.wallNotification_Parser(jsonStr);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Back on the UI thread: stops the dialog and the swipe spinner first, so both clear
            // even when the reply failed.
            super.onPostExecute(result);


            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            /** ***** Removing Image Of SwipeLayout ************ */
            swipeLayout.setRefreshing(false);

            /** ** inserting in database *** */
            if (status.equalsIgnoreCase("success")) {
                // Clearing before inserting leaves the table holding only the latest reply; for
                // example, a status of "SUCCESS" also matches, while "failed" keeps the old rows.
                welvonexDB.clearWallNotifcationTable();
                welvonexDB.insertWallNotificationData(wallNotificationList, db);
            }
            // The user may have left the screen while the fetch ran: there is no list to fill.
            if (!isAdded()) {
                // The database write above still happens, so the cache is current the next time
                // the list is shown.
                return;
            }

            /** ** Extracting from database *** */
            wallNotificationDBList = welvonexDB.getWallNotifications();

            /** ********** Setting up the List adapter ************** */
            WallNotificationAdapter = new WallNotificationListAdapter(appDelegate, getActivity(), wallNotificationDBList,access_token);
            // Binds a new adapter over the rows just read back, so the list shows exactly what the
            // database holds.
            wallNotificationListView.setAdapter(WallNotificationAdapter);

            /** **** Close The database ********** */
            welvonexDB.close();

        }
    }

}
