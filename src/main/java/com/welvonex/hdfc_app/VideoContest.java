/*
 * Shows a grid of contest videos with a message text, loading from the server when a connection is
 * available and otherwise from the local table. getVideoList fetches the list, then replaces and
 * re-reads the stored rows on the background thread. On the UI thread it saves title and text to
 * shared preferences and binds a new VideoAdapter. The upload button opens VideoPost for a result,
 * and a true "result" extra triggers the same reload. setLike sends a like through a second task,
 * and both tasks share the pDialog field and the session values read in onCreate.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.hdfc_app.adapters.VideoAdapter;
import com.welvonex.hdfc_app.data.Contest_Video;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.Video_contest_parser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;
import com.welvonex.hdfc_app.utility.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoContest extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance's destroy cannot clear a newer one.
     */
    private static VideoContest mainAct = null;
    private DBHelper welvonexDB;
    private Constants constant;
    private SQLiteDatabase db;
    /**
     * Full endpoints built in onCreate from the service base URL, the folder and a per-call path;
     * the tasks read them, so they must not run before onCreate.
     */
    private String sperate_url, sperate_url_like;
    private ConnectionDetector cd;
    ArrayList<Contest_Video> videoArrayList = new ArrayList<Contest_Video>();
    /**
     * Copied from the session in onCreate; eventId is sent with both the list request and the like
     * request.
     */
    String eventId, topMgmtFlag;
    private String accessToken;
    private ProgressDialog pDialog;
    SessionManagement session;
    /**
     * Rows bound to the grid. It starts empty, so an online first load whose reply is null binds
     * an empty grid even if the table still holds rows.
     */
    List<Contest_Video> videoDbList = new ArrayList<Contest_Video>();
    TextView txtTitle;
    TextView txtSelfie, txtMessage;
    /**
     * Written by getVideoList from the reply's title and text keys and kept across runs; they are
     * saved to preferences after every run, including one whose reply was null or lacked the keys.
     */
    String title = "";
    String text = "";
    /**
     * Id of the video to like, set by setLike just before its task starts and read later on the
     * background thread.
     */
    String video_id = "";
    GridView gridview;
    /**
     * Sent unchanged as user_type with every like request.
     */
    String user_type = "A";

    /**
     * Returns the most recently created instance. It is null until onCreate has run once and
     * after that instance is destroyed.
     */
    public static VideoContest getInstance() {
        return mainAct;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_contest);
        // Font loaded from assets and applied to the title, message and upload views below.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        mainAct = VideoContest.this;
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Video Engagement");
        txtMessage = findViewById(R.id.txtMessage);
        txtSelfie = findViewById(R.id.txtSelfie);
        // Hidden until a load finishes or the offline path runs, so uploading is offered only once
        // the grid has been filled.
        txtSelfie.setVisibility(View.GONE);
        LinearLayout back_edt_gallery_layout = findViewById(R.id.back_edt_gallery_layout);
        back_edt_gallery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(VideoContest.this.getApplicationContext(), MainActivity.class);
                startActivity(i);
                // finish removes this screen from the back stack after MainActivity has been
                // started.
                finish();
            }
        });
        txtSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(VideoContest.this, VideoPost.class);
                i.putExtra("actionFlag", "image");
                // Request code 1 is the value onActivityResult checks before deciding whether to
                // reload.
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        txtTitle.setTypeface(typeFace);
        txtMessage.setTypeface(typeFace);
        txtSelfie.setTypeface(typeFace);
        constant = new Constants();
        welvonexDB = new DBHelper(this);
        // Writable handle kept for the activity's lifetime and passed to insertVideo when
        // getVideoList stores fetched rows.
        db = welvonexDB.getWritableDatabase();
        sperate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.VIDEO_LIST;
        Log.e("seperate", sperate_url);
        sperate_url_like = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.VIDEO_LIKE;
        session = new SessionManagement(this);
        cd = new ConnectionDetector(VideoContest.this);
        topMgmtFlag = session.getSkipFlag();

        eventId = session.getEventId();

        accessToken = session.getAccessToken();

        gridview = findViewById(R.id.gridview);

        if (cd.isConnectingToInternet()) {
            // getVideoList empties the table once a reply arrives, so the grid only ever shows
            // rows from that response. If the response is null, the cached rows stay.
            new getVideoList().execute();

        } else {
            // Offline path: shows the stored rows and the text saved by the last online load, or
            // "" if none was ever saved.
            videoDbList = welvonexDB.getVideoCOntest();
            txtSelfie.setVisibility(View.VISIBLE);
            VideoAdapter videoAdapter = new VideoAdapter(VideoContest.this, videoDbList);
            gridview.setAdapter(videoAdapter);
            txtMessage.setText(SharedPrefsManager.getString("video_text", ""));
        }

    }

    @Override
    protected void onDestroy() {
        // The static field must not keep this destroyed screen and its views alive.
        if (mainAct == this) mainAct = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only returns from the VideoPost screen started with code 1 are handled; a canceled
        // return or a false result leaves the grid as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                boolean result = data.getBooleanExtra("result", false);

                if (result) {
                    if (cd.isConnectingToInternet()) {
                        new getVideoList().execute();

                    } else {
                        // The offline reload rebinds the stored rows but leaves txtMessage
                        // unchanged.
                        videoDbList = welvonexDB.getVideoCOntest();
                        VideoAdapter videoAdapter = new VideoAdapter(VideoContest.this, videoDbList);
                        gridview.setAdapter(videoAdapter);
                    }

                }

            }
        }
    }




    /**
     * Stores the id in a field and starts a new task on each call; the task reads the field later,
     * so a second call made before that read may send the second id for both.
     */
    public void setLike(String id) {
        video_id = id;
        new setLike().execute();
    }

    /**
     * Posts a like for video_id. The response is only logged and the grid is not
     * refreshed.
     */
    private class setLike extends AsyncTask<Void, Void, Void> {


        JSONObject jsonObj = null;
        String status = "", statusMsg = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(VideoContest.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The second call replaces the priority set by this first one.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            nameValuePair.add(new BasicNameValuePair("video_context_id", video_id));
            nameValuePair.add(new BasicNameValuePair("user_type", user_type));
            // The reply is only logged; whatever it contains, the only visible result is the
            // dialog closing.
            String jsonStr = sh.makeServiceCall(sperate_url_like, 2,
                    nameValuePair);

            Log.i("android", "response is " + jsonStr);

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

        }

    }


    private class getVideoList extends AsyncTask<Void, Void, Void> {


        JSONObject jsonObj = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(VideoContest.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            String jsonStr = sh.makeServiceCall(sperate_url, 2,
                    nameValuePair);
            Log.i("android", "response is " + jsonStr);
            // A null reply skips parsing and all table changes, leaving title, text and
            // videoDbList as they were.
            if (jsonStr != null) {

                // Failures while reading title and text are caught here, so the video parser below
                // still runs on the same string.
                try {
                    jsonObj = new JSONObject(jsonStr);
                    if (jsonObj.has("title")) {
                        title = jsonObj.getString("title");
                    }
                    if (jsonObj.has("text")) {
                        text = jsonObj.getString("text");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Video_contest_parser videoContestParser = new Video_contest_parser();
                videoArrayList = videoContestParser.Video_Contest_parser(jsonStr);
                // The table is cleared whatever the parser returned, so a reply that yields no
                // rows also empties the stored list.
                welvonexDB.clearConetstVideoTable();
                welvonexDB.insertVideo(videoArrayList, db);
                videoDbList = welvonexDB.getVideoCOntest();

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

            // Saved first so that txtMessage reads back the same key here as the offline path in
            // onCreate does.
            SharedPrefsManager.putString("video_title", title);
            SharedPrefsManager.putString("video_text", text);

            // The upload button appears once the load finishes, whether or not the reply was null.
            txtSelfie.setVisibility(View.VISIBLE);

            txtMessage.setText(SharedPrefsManager.getString("video_text",""));

            // A new adapter is built on each load rather than updating the previous one.
            VideoAdapter videoAdapter = new VideoAdapter(
                    VideoContest.this, videoDbList);
            gridview.setAdapter(videoAdapter);


        }

    }

}
