/*
 * Shows the bookmarked attendees from the local database at once. When a connection is available,
 * it then runs a background refresh that posts the session's access token and event id, replaces
 * the bookmark table with the parsed reply and rebinds the list. The adapter field and the list's
 * adapter are set together in initSetter, so row clicks resolve positions against the rows on
 * screen. The progress dialog lives in a field so the task's post-execute step can dismiss it.
 */
package com.welvonex.hdfc_app.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvonex.hdfc_app.AttendeeDetailActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.adapters.AttendeesListAdapter;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.BoomarkTestParser;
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
 * The profiles the user saved, shown as attendee rows from the DB; online they are first refreshed
 * from the server. A tap opens the attendee's detail.
 */
public class BookmarkedFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView bookmarkList;
    private AttendeesListAdapter adapter;
    /**
     * Created per view in onCreateView. The refresh task uses it from its background thread to
     * clear and refill the bookmark table.
     */
    private DBHelper welvonexDB;
    private SessionManagement session;
    /**
     * Shared by onPreExecute and onPostExecute. It is nulled after dismissal so a later check
     * skips a second dismiss.
     */
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bookmarked_fragment, container, false);
        welvonexDB = new DBHelper(getActivity());
        session = new SessionManagement(getActivity().getApplicationContext());
        bookmarkList = (ListView) rootView.findViewById(R.id.bookmark_list);
        // The empty view shows whenever the adapter has no rows, for example on a first launch
        // offline with an empty table.
        bookmarkList.setEmptyView(rootView.findViewById(android.R.id.empty));
        bookmarkList.setOnItemClickListener(this);
        // Binds local data before any network call, so the list is filled offline too. The refresh
        // replaces it only on success.
        initSetter();
        // Offline, no refresh runs and the table contents are shown as they are.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            new GetBookmarks().execute();
        }
        return rootView;
    }

    /**
     * Builds a new adapter from the current table contents rather than updating the old one. It is
     * called again after the refresh has rewritten the table.
     */
    void initSetter() {
        adapter = new AttendeesListAdapter(getActivity(), welvonexDB.getBookmarkedAttendees());
        bookmarkList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent attendeeDetail = new Intent(getActivity(), AttendeeDetailActivity.class);
        attendeeDetail.putExtra("fromActivity", "AttendeesList");
        // The position indexes the adapter built by the latest initSetter call, which is the one
        // the list shows.
        attendeeDetail.putExtra("SpecificAttendee", adapter.getAttendeeFromList(position));
        startActivity(attendeeDetail);
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private class GetBookmarks extends AsyncTask<Void, Void, Void> {
        /**
         * Both start empty. If the reply is null or its status can't be read, neither the success
         * branch nor the error branch runs and nothing is shown.
         */
        String status = "", statusMsg = "";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity(), R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Constants constant = new Constants();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
            nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
            String jsonStr = new ServiceHandler().makeServiceCall(
                    constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.BOOKMARK_URL, 2, nameValuePair);
            // A null body, from an I/O error or a non-2xx status, leaves status empty, so the
            // bookmark table is not touched.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    statusMsg = jsonObj.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The table is cleared only on success, so a failed call keeps the existing bookmarks.
            // The same reply string is parsed a second time here for the bookmark rows.
            if (status.equalsIgnoreCase("success")) {
                welvonexDB.clearBookmarkedTable();
                welvonexDB.insertBookmarkedInfo(new BoomarkTestParser().BookmarksInfo_Parser(jsonStr), welvonexDB.getWritableDatabase());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (status.equalsIgnoreCase("success")) {
                // Rebinds on the UI thread after the background step has rewritten the table.
                initSetter();
            } else if (status.equalsIgnoreCase("error")) {
                Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
