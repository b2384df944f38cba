/*
 * Lists event exhibitors from the local database, filters them as the user types, and refreshes
 * them from the server on a swipe. onCreateView only records an analytics event and inflates the
 * layout; onActivityCreated then reads session values, wires the list click handler and calls
 * initSetter, which builds the adapter and the search watcher, and onResume reloads the list after
 * clearing the search text. A swipe with a connection runs Seprate_ExhibitorList, which replaces
 * the exhibitor table with the server's list on a background thread and lets onPostExecute rebuild
 * the view from the database. Only users whose session skip flag is "1" can open an exhibitor's
 * detail screen.
 */
package com.welvonex.hdfc_app.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.ExhibitorDetailActivity;
import com.welvonex.hdfc_app.MainActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.adapters.ExhibitorListAdapter;
import com.welvonex.hdfc_app.data.Exhibitors;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.ExhibitorParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//Exhibitor List fragment Controller
public class ExhibitorFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeLayout;
    private EditText search_edit;
    private ProgressDialog pDialog;
    private String accessToken;
    /**
     * Server path for the exhibitor list, assembled in onActivityCreated from the Constants base
     * URL and folder.
     */
    private String sperate_url;
    private ExhibitorListAdapter adapter;
    private ExhibitorParser exhibitorParser;
    /**
     * Used for every read that fills the list (initSetter, onResume, search), while welvonexDB
     * below does the refresh's clear and insert.
     */
    private DBHelper dbHelper;
    Typeface typeFace;
    /**
     * Rows last read from the database; replaced on each search keystroke, each resume and by a
     * successful refresh, while the adapter keeps the list it was built with.
     */
    private List<Exhibitors> exhibitorsDBList;
    private ListView exhibitorsList;
    /**
     * Holds only the rows parsed from the latest successful server reply, which are then written
     * to the table.
     */
    private ArrayList<Exhibitors> exhibitorList = new ArrayList<Exhibitors>();
    View rootView;
    private DBHelper welvonexDB;
    private SQLiteDatabase db;
    private ConnectionDetector cd;
    String eventId;
    String topMgmtFlag;
    SessionManagement session;
    private Constants constant;
    MixpanelAPI mixpanel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String projectToken = Constants.PROJECT_TOKEN;
        // Each load of this screen sends one analytics event carrying the user's name,
        // designation, email and city taken from MainActivity's static fields.
        mixpanel = MixpanelAPI.getInstance(
                getActivity(),projectToken);
        try {
            JSONObject props = new JSONObject();
            props.put("Name", MainActivity.sname);
            props.put("Designation",  MainActivity.sdesig);
            props.put("Email", MainActivity.semail);
            props.put("City",  MainActivity.scity);

            // The track call sits inside the try, so if adding any property fails no event is
            // sent.
            mixpanel.track("Exhibitor List Fragment Loaded", props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }

        rootView = inflater.inflate(R.layout.exhibitor_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The keyboard overlays the screen instead of resizing it, so the list and search field
        // keep their layout while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        session = new SessionManagement(getActivity().getApplicationContext());
        constant = new Constants();
        welvonexDB = new DBHelper(getActivity());
        db = welvonexDB.getWritableDatabase();
        sperate_url = constant.WEBSERVICE_URL
                + constant.WEBSERVICE_FOLDER
                + constant.SEPERATE_EXHIBITOR_LIST;
        cd = new ConnectionDetector(getActivity());
        // Read once here; the click handler below compares it with "1" on every tap.
        topMgmtFlag = session.getSkipFlag();
        eventId = session.getEventId();
        accessToken = session.getAccessToken();

        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        Log.v("onCreate", "maxMemory:" + Long.toString(maxMemory));

        // These lookups go through the activity's whole view tree rather than rootView, so the ids
        // must be unique there.
        swipeLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container_exhibitor);
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.black);

        exhibitorsList = (ListView) getActivity().findViewById(R.id.exhibitor_list);
        exhibitorsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View view, final int position, long id) {

                if (topMgmtFlag.equalsIgnoreCase("1")) {

                    // position indexes the adapter on screen; exhibitorsDBList may already hold
                    // a refresh's rows that are not shown yet.
                    Exhibitors specificExhibi = adapter.getExhibitorFromList(position);

                    Intent exhibitorDetail = new Intent(getActivity(),
                            ExhibitorDetailActivity.class);
                    exhibitorDetail.putExtra("fromActivity", "ExhibitorsList");
                    exhibitorDetail.putExtra("SpecificExhibitor", specificExhibi);
                    getActivity().startActivity(exhibitorDetail);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in, R.anim.slide_out);

                } else {
                    // Users without the flag get a notice instead of the detail screen; its OK
                    // button only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setMessage("Register to access more.")
                            .setTitle("Unpaid User");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }

            }
        });

        // Must run here, before onResume, because onResume uses search_edit, dbHelper and
        // exhibitorsList that initSetter sets up.
        initSetter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field fires the search watcher, which already reloads the full list; the
        // lines after then build it again from the table.
        search_edit.setText("");

        exhibitorsDBList = dbHelper.getExhibitorDetails();
        adapter = new ExhibitorListAdapter(getActivity(), exhibitorsDBList);
        exhibitorsList.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        mixpanel.flush();
        super.onDestroyView();
    }

    // Initilizing view
    void initSetter() {
        typeFace = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/NotoSans-Light.ttf");
        dbHelper = new DBHelper(getActivity());
        exhibitorsDBList = new ArrayList();
        exhibitorsDBList = dbHelper.getExhibitorDetails();
        adapter = new ExhibitorListAdapter(getActivity(), exhibitorsDBList);
        exhibitorsList.setAdapter(adapter);
        // The android.R.id.empty view is shown whenever the adapter holds no rows, including a
        // search with no match.
        exhibitorsList.setEmptyView(getActivity().findViewById(android.R.id.empty));
        search_edit = (EditText) getActivity().findViewById(R.id.search_edit);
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

                String searchString = search_edit.getText().toString();
                // Empty text shows every exhibitor; any other text runs a database search, e.g.
                // typing "ab" then "abc" queries twice, once per change.
                if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)) {
                    exhibitorsDBList = dbHelper.getExhibitorDetails();
                } else {
                    exhibitorsDBList = dbHelper.getSearchExhibitorDetails(searchString);
                    if (exhibitorsDBList.size()==0){
                        // The toast is only a hint; the empty result is still set on the list
                        // below, so the empty view appears.
                        Toast.makeText(getActivity(), "No Exhibitor found", Toast.LENGTH_SHORT).show();
                    }
                }

                // A new adapter is built on every change rather than updating the old one.
                adapter = new ExhibitorListAdapter(getActivity(), exhibitorsDBList);
                exhibitorsList.setAdapter(adapter);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Online, the swipe spinner stops at once and the blocking progress dialog shows the fetch
        // instead.
        if (cd.isConnectingToInternet()) {
            swipeLayout.setRefreshing(false);
            new Seprate_ExhibitorList().execute();
        } else {
            // Offline, the list is rebuilt from whatever the table already holds.
            initSetter();
            swipeLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No Internet Connection",
                    Toast.LENGTH_LONG).show();
        }

    }

    private class Seprate_ExhibitorList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObj = null;
        /**
         * Starts as "" so the equalsIgnoreCase checks never meet null; it stays "" on a null reply
         * or bad JSON, and then neither branch in onPostExecute does anything to the list.
         */
        String status = "";
        String statusMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token",
                    accessToken));
            // The server is asked for the exhibitors of the event stored in the session.
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(sperate_url,
                    2, nameValuePair);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Parsing, clearing and inserting all happen only on a success reply, so a failed
            // refresh leaves the stored table untouched.
            if (status.equalsIgnoreCase("success")) {

                exhibitorParser = new ExhibitorParser();
                exhibitorList = exhibitorParser
                        .Exhibitor_Parser(jsonStr);
                // Clearing first leaves the table with only the rows just parsed from this reply.
                welvonexDB.clearExhibitorTable();

                welvonexDB.insertExhibitorInfo(exhibitorList, db);
                exhibitorsDBList = welvonexDB.getExhibitorDetails();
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
            // The spinner is stopped before the isAdded check, so it ends even when the fragment
            // has left.
            swipeLayout.setRefreshing(false);
            // The user may have left the screen while the fetch ran: there is no list to fill.
            if (!isAdded()) {
                return;
            }

            // On success initSetter rebuilds the adapter from the table just rewritten; on an
            // error reply or no reply the list on screen stays as it was.
            if (status.equalsIgnoreCase("success")) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }

                    /*
                     * Updating parsed JSON data into ListView
					 */
                initSetter();
            } else if (status.equalsIgnoreCase("error")) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            }

        }

    }

}
