/*
 * Shows the event leaderboard as an endless list backed by a local cache table. When online,
 * onCreate clears the cache and getLeaderBoard fetches the first page with attendee_id "0". Each
 * fetch stores its page in the cache and appends it to customList, which the adapter shows. A
 * scroll listener, set after each fetch, asks for the next page near the end of the list, using
 * the last row's attendee id as the cursor. Pull-to-refresh resets the cursor, paging state and
 * cache before refetching. Offline, onCreate shows the cached rows and starts no fetch.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.hdfc_app.adapters.LeaderBoardListAdapter;
import com.welvonex.hdfc_app.data.Leaderboard_model;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.LeaderboardParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LeaderboardActivity extends Activity {

    ArrayList<Leaderboard_model> leaderboard_list = new ArrayList<>();
    List<Leaderboard_model> leaderboard_list_db_list = new ArrayList<>();
    ArrayList<Leaderboard_model> customList = new ArrayList<>();

    private Constants constant;
    String eventId;

    private DBHelper welvonexDB;
    private SQLiteDatabase db;

    TextView title;
    String topMgmtFlag;
    SessionManagement session;
    /**
     * When true, the next fetch runs without the progress dialog; refresh and paging set it, and
     * onPostExecute clears it.
     */
    boolean isFlag = false;
    SwipeRefreshLayout swipe_container;
    private LeaderBoardListAdapter adapter;
    private String sperate_url;
    private String accessToken;
    /**
     * Paging cursor sent to the server: "0" asks for the first page, otherwise it is the last
     * loaded row's attendee id.
     */
    String attendee_id = "0";
    private ProgressDialog pDialog;
    ListView listView;

    private ConnectionDetector cd;

    /**
     * Number of rows left below the visible ones at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    /**
     * Item count when the list last grew; a larger count ends the wait for a page.
     */
    private int previousTotal = 0;
    /**
     * True while a requested page has not yet grown the list; it blocks further page requests.
     */
    private boolean loading = true;
    private boolean dataloading = false;

    /**
     * Makes the next onPostExecute bind a fresh adapter instead of notifying the old one.
     */
    boolean pullToRefresh = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaderboard);

        ImageView back_edt_bookmark = (ImageView) findViewById(R.id.back_edt_bookmark);
        back_edt_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeaderboardActivity.this.finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView);

        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // customList is emptied and the adapter notified before fetching, so rows it
                // showed from customList disappear while the refresh runs.
                leaderboard_list.clear();
                customList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                isFlag = true;
                attendee_id = "0";
                // Paging restarts as on first open: with previousTotal 0 and loading true, the
                // first page's arrival re-arms the scroll trigger. The cache is wiped so it holds
                // only fresh pages.
                previousTotal = 0; loading = true; welvonexDB.clearLeaderBoardTable();
                pullToRefresh = true;
                new getLeaderBoard().execute();
            }
        });

        title = (TextView) findViewById(R.id.title);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        title.setTypeface(typeFace);

        session = new SessionManagement(this);
        constant = new Constants();
        welvonexDB = new DBHelper(this);
        db = welvonexDB.getWritableDatabase();
        sperate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.LEADERBOARD;

        cd = new ConnectionDetector(this);
        topMgmtFlag = session.getSkipFlag();
        eventId = session.getEventId();
        accessToken=session.getAccessToken();

        if (cd.isConnectingToInternet()) {

            // The cache is cleared so it ends up holding only pages fetched in this session.
            welvonexDB.clearLeaderBoardTable();
            new getLeaderBoard().execute();

        } else {

            // Offline path: cached rows fill the list, and with no fetch there is no
            // onPostExecute, so no scroll listener is set and no paging happens.
            leaderboard_list_db_list = welvonexDB.getLeaderboardDetail();
            adapter = new LeaderBoardListAdapter(LeaderboardActivity.this, leaderboard_list_db_list);
            listView.setAdapter(adapter);
            title.setVisibility(View.VISIBLE);

        }
    }

    private class getLeaderBoard extends AsyncTask<Void, Void, Void> {


        JSONObject jsonObj = null;
        ArrayList<Leaderboard_model> page = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LeaderboardActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

            try {
                // Refresh and paging loads skip the dialog; a refresh already shows the swipe
                // indicator.
                if (!isFlag) {
                    pDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            ServiceHandler sh = new ServiceHandler();

            // Building parameters
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            nameValuePair.add(new BasicNameValuePair("attendee_id", attendee_id));

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(sperate_url, 2, nameValuePair);

            Log.d("Response: ", "> " + jsonStr);

            // A null response leaves page empty, so onPostExecute appends nothing but still
            // updates the views.
            if (jsonStr != null) {

                    LeaderboardParser leaderboardParser = new LeaderboardParser();
                    leaderboard_list = leaderboardParser.LeaderboardList(jsonStr);

                    // Each page is added to the cache table, which the offline path reads on a
                    // later open.
                    welvonexDB.insertLeaderboard(leaderboard_list, db);

                // customList backs the adapter. onPostExecute adds this page to it on the UI thread
                // and calls notifyDataSetChanged, showing it below the earlier ones.
                page = leaderboard_list;

                leaderboard_list_db_list = welvonexDB.getLeaderboardDetail();

                welvonexDB.getReadableDatabase();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            isFlag = false;
            // Stops the swipe spinner whether or not the fetch succeeded.
            swipe_container.setRefreshing(false);
            title.setVisibility(View.VISIBLE);
            customList.addAll(page);
            // A refresh binds customList anew: opened offline, the adapter shows the cached rows.
            if (listView.getAdapter() != null && adapter != null && !pullToRefresh) {
                adapter.notifyDataSetChanged();

            } else {
                adapter = new LeaderBoardListAdapter(LeaderboardActivity.this, customList);
                listView.setAdapter(adapter);
            }

            pullToRefresh = false;

              /*
             * for Endless Loop
             *
             * */

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                // Worked case: 20 rows loaded, 8 visible, previousTotal 20 and loading false. The
                // request fires once (20 - 8) <= firstVisibleItem + 5, that is, when the first
                // visible index reaches 7.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (loading) {
                        // The first call after a page arrives sees the larger count, records it
                        // and allows the next request. If a page adds no rows, the count never
                        // grows, loading stays true and paging stops.
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                            currentPage++;
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        try {
                            // With customList empty, get(-1) throws, the catch logs it and no
                            // request is sent.
                            attendee_id = customList.get(customList.size() - 1).getAttendee_id();
                            isFlag = true;
                            new getLeaderBoard().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Set even when the request failed to start, so scrolling stays quiet
                        // until the list grows.
                        loading = true;
                    }
                }
            });

        }

    }
}
