/*
 * Shows the audio contest entries in a grid under a title and message, and sends likes for single
 * entries. onCreate wires the back control and the post button and reads the token, skip flag and
 * event id from the session. Online, it runs getAudioList; offline, it shows the cached rows and
 * the title and text cached in shared preferences. getAudioList refreshes the audio table and
 * those cached strings, rebinds the grid and reveals the post button. setLike stores an id in a
 * field and posts a like through its own task. A return from AudioPost with a true "result"
 * reloads the list in the same way.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.hdfc_app.adapters.AudioAdapter;
import com.welvonex.hdfc_app.data.Contest_Audio;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.Audio_contest_parser;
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

public class AudioContest extends Activity {
    GridView gridview;
    /**
     * Holds the list parsed from the last server reply; the grid shows audioDbList, which is
     * reloaded from the table.
     */
    ArrayList<Contest_Audio> audioArrayList = new ArrayList<>();
    private  ProgressDialog pDialog;
    /**
     * Starts empty, so a first launch whose fetch returns null shows an empty grid.
     */
    List<Contest_Audio> audioDbList = new ArrayList<>();
    private DBHelper welvonexDB;
    private SQLiteDatabase db;
    private Constants constant;
    private String sperate_url, sperate_url_like;
    SessionManagement session;
    private ConnectionDetector cd;
    /**
     * title and text carry the values to display between the task's steps, audio_id carries the id
     * for setLike, and user_type is the fixed "A" sent with every like.
     */
    String topMgmtFlag, title="", text="",audio_id="", user_type = "A";
    String eventId;
    private String accessToken;
    TextView txtSelfie, txtTitle, txtMessage;
    /**
     * Static, so getInstance can return the live screen; onCreate sets it and onDestroy clears it.
     */
    private static AudioContest mainAct;

    /**
     * Returns the most recently created AudioContest. It is null until onCreate has run and after
     * that instance is destroyed.
     */
    public static AudioContest getInstance() {
        return mainAct;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_contest);
        // From here on, getInstance returns this screen.
        mainAct = AudioContest.this;
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtSelfie = (TextView) findViewById(R.id.txtSelfie);

        LinearLayout back_edt_gallery_layout = (LinearLayout) findViewById(R.id.back_edt_gallery_layout);
        back_edt_gallery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioContest.this.finish();
            }
        });
        txtSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AudioContest.this, AudioPost.class);
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // The post button stays hidden until the list loads or the cached data is shown; both
        // paths make it visible.
        txtSelfie.setVisibility(View.GONE);

        txtTitle.setTypeface(typeFace);
        txtMessage.setTypeface(typeFace);
        txtSelfie.setTypeface(typeFace);

        constant = new Constants();
        welvonexDB = new DBHelper(this);
        // This writable handle is passed to insertAudio when the table is refilled.
        db = welvonexDB.getWritableDatabase();

        // Two endpoints: one lists the entries and the other records a like.
        sperate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.AUDIO_LIST;
        sperate_url_like = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.AUDIO_LIKE;

        session = new SessionManagement(AudioContest.this);
        cd = new ConnectionDetector(AudioContest.this);

        topMgmtFlag = session.getSkipFlag();

        eventId = session.getEventId();

        accessToken = session.getAccessToken();

        gridview = (GridView) findViewById(R.id.gridview);

        if (cd.isConnectingToInternet()) {
            // getAudioList empties the table once a reply arrives. If the response is null, the
            // cached rows stay.
            new getAudioList().execute();
        } else {
            // The offline path binds the same cached table that getAudioList would read back after
            // a fetch.
            audioDbList = welvonexDB.getAudioContest();
            txtSelfie.setVisibility(View.VISIBLE);
            AudioAdapter audioAdapter = new AudioAdapter(AudioContest.this, audioDbList);
            gridview.setAdapter(audioAdapter);
            // set cached Title and Message

            txtTitle.setText(SharedPrefsManager.getString("audio_title",""));
            txtMessage.setText(SharedPrefsManager.getString("audio_text",""));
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
        // Only results from the post screen started with request code 1 are handled.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                // The extra defaults to false, so the list reloads only when AudioPost explicitly
                // returns true.
                boolean result = data.getBooleanExtra("result",false);
                if(result){
                    if (cd.isConnectingToInternet()) {
                        new getAudioList().execute();
                    } else {
                        // The offline reload rebinds the grid but leaves the title and message as
                        // they are.
                        audioDbList = welvonexDB.getAudioContest();
                        AudioAdapter audioAdapter = new AudioAdapter(AudioContest.this, audioDbList);
                        gridview.setAdapter(audioAdapter);

                    }
                }
            }
        }
    }

    /**
     * The id reaches the task through the field audio_id, which doInBackground reads.
     */
    public void setLike(String audioId){
        audio_id=audioId;
        new setLike().execute();
    }

    /**
     * Posts one like and only logs the reply, so neither the database nor the grid changes
     * afterwards.
     */
    private class setLike extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObj = null;
        String status = "", statusMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(AudioContest.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            // The id is read from the field that setLike filled just before starting the task.
            nameValuePair.add(new BasicNameValuePair("contest_audio_id", audio_id));
            nameValuePair.add(new BasicNameValuePair("user_type", user_type));
            // The reply is logged and nothing else is done with it.
            String jsonStr = sh.makeServiceCall(sperate_url_like, 2, nameValuePair);

            Log.i("android", "response is " + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Any exception thrown while dismissing is printed rather than propagated.
            try {
                if (pDialog != null) {
                    // Dismiss the progress dialog
                    pDialog.dismiss();
                    pDialog = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the entries, the title and the text; replaces the cached audio rows when a reply
     * arrives; then stores the title and text and rebinds the grid on the main thread.
     */
    private class getAudioList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObj = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A failed fetch or a reply without title/text keeps the cached ones.
            title = SharedPrefsManager.getString("audio_title", "");
            text = SharedPrefsManager.getString("audio_text", "");
            // Showing progress dialog
            try {
                pDialog = new ProgressDialog(AudioContest.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));
            String jsonStr = sh.makeServiceCall(sperate_url, 2, nameValuePair);

            Log.i("android", "response is " + jsonStr);

            // With a null reply, title and text keep the cached values and audioDbList keeps its
            // previous rows, and onPostExecute still rebinds with them.
            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    // Title and text are optional. A missing key keeps the cached value.
                    if(jsonObj.has("title")) {
                        title = jsonObj.getString("title");
                    }
                    if(jsonObj.has("text")) {
                        text = jsonObj.getString("text");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The parser gets the raw string even when building the JSONObject above failed.
                Audio_contest_parser audio_contest_parser = new Audio_contest_parser();
                audioArrayList = audio_contest_parser.Audio_contest_parser(jsonStr);
                // The cached rows are dropped only now that a reply came.
                welvonexDB.clearConetstAudioTable();
                welvonexDB.insertAudio(audioArrayList, db);
                // The grid is fed from the table, so it shows exactly what was stored.
                audioDbList = welvonexDB.getAudioContest();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (pDialog != null) {
                    // Dismiss the progress dialog
                    pDialog.dismiss();
                    pDialog = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The post button appears whether or not the fetch succeeded.
            txtSelfie.setVisibility(View.VISIBLE);
            // cache and set Title and Message

            SharedPrefsManager.putString("audio_title", title);
            SharedPrefsManager.putString("audio_text", text);

            // The text views show the freshly stored values, which are the fetched strings or the
            // previous cache.
            txtTitle.setText(SharedPrefsManager.getString("audio_title",""));
            txtMessage.setText(SharedPrefsManager.getString("audio_text",""));
            // Binds the table reload; when no reply came, it binds the list from before. On a
            // first launch that is the empty initial list.
            AudioAdapter audioAdapter = new AudioAdapter(AudioContest.this, audioDbList);
            gridview.setAdapter(audioAdapter);
        }
    }
}
