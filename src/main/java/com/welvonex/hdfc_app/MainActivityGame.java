/*
 * Shows five jigsaw puzzle cards together with a title and message fetched from the web service.
 * Each card opens JigsawLeaderboard with its own drawable resource id and puzzle name. When a
 * connection is available, the getTitle task posts the access token and event id, stores the
 * returned title and text in shared preferences and shows them; offline, the cached values are
 * shown directly. The text block stays hidden until one of these paths has filled it.
 */
package com.welvonex.hdfc_app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.hdfc_app.network.ServiceHandler;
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

public class MainActivityGame extends AppCompatActivity {


    private Constants constant;

    /**
     * Title service address, built in onCreate from the base URL, the service folder and the
     * puzzle title path; doInBackground posts to it.
     */
    String sperate_url;

    private Button btnAdd;

    private ImageView back_edt_gallery;

    private SessionManagement session;

    TextView txtTitle, txtMessage;

    private ProgressDialog pDialog;

    LinearLayout lldata;

    // Start from the cached texts, so a failed or unreadable reply keeps them.
    String title = SharedPrefsManager.getString("jigsaw_title", "");
    String text = SharedPrefsManager.getString("jigsaw_text", "");

    private ConnectionDetector cd;
    /**
     * Read from the session in onCreate and sent with the title request.
     */
    private String event_id, accessToken;

    CardView jigsaw1, jigsaw2, jigsaw3, jigsaw4, jigsaw5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_game);

        LinearLayout layout = (LinearLayout) findViewById(R.id.linearHeader);

        session = new SessionManagement(getApplicationContext());

        event_id = session.getEventId();
        accessToken = session.getAccessToken();

        TextView txt1 = (TextView) findViewById(R.id.txt1);
        TextView txt2 = (TextView) findViewById(R.id.txt2);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        lldata = (LinearLayout) findViewById(R.id.lldata);
        // Hidden at first, so the block appears only after its texts have been set by the offline
        // branch or by onPostExecute.
        lldata.setVisibility(View.GONE);


        // One font loaded from assets is applied to all four text views.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");

        constant = new Constants();
        sperate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.JIGSAW_PUZZLE_TITLE;

        //Adding Typeface
        txt1.setTypeface(typeFace);
        txt2.setTypeface(typeFace);
        txtTitle.setTypeface(typeFace);
        txtMessage.setTypeface(typeFace);
        jigsaw1 = (CardView) findViewById(R.id.jigsaw1);
        jigsaw2 = (CardView) findViewById(R.id.jigsaw2);
        jigsaw3 = (CardView) findViewById(R.id.jigsaw3);
        jigsaw4 = (CardView) findViewById(R.id.jigsaw4);
        jigsaw5 = (CardView) findViewById(R.id.jigsaw5);


        // Every card starts JigsawLeaderboard with the same three extras, differing only in the
        // drawable id and the puzzle name, puzzle_1 to puzzle_5; from always carries
        // MainActivity's class name.
        jigsaw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGame.this, JigsawLeaderboard.class);
                int selectedImage = R.drawable.jigsaw_tile;
                intent.putExtra("original_image", selectedImage);
                intent.putExtra("from", MainActivity.class.getCanonicalName());
                intent.putExtra("image_name", "puzzle_1");
                startActivity(intent);

            }
        });
        jigsaw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGame.this, JigsawLeaderboard.class);
                int selectedImage = R.drawable.contest_image_2;
                intent.putExtra("original_image", selectedImage);
                intent.putExtra("from", MainActivity.class.getCanonicalName());
                intent.putExtra("image_name", "puzzle_2");
                startActivity(intent);
            }
        });
        jigsaw3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGame.this, JigsawLeaderboard.class);
                int selectedImage = R.drawable.jigsaw3;
                intent.putExtra("original_image", selectedImage);
                intent.putExtra("from", MainActivity.class.getCanonicalName());
                intent.putExtra("image_name", "puzzle_3");
                startActivity(intent);
            }
        });
        jigsaw4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGame.this, JigsawLeaderboard.class);
                int selectedImage = R.drawable.jigsaw4;
                intent.putExtra("original_image", selectedImage);
                intent.putExtra("from", MainActivity.class.getCanonicalName());
                intent.putExtra("image_name", "puzzle_4");
                startActivity(intent);
            }
        });
        jigsaw5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityGame.this, JigsawLeaderboard.class);
                int selectedImage = R.drawable.jigsaw5;
                intent.putExtra("original_image", selectedImage);
                intent.putExtra("from", MainActivity.class.getCanonicalName());
                intent.putExtra("image_name", "puzzle_5");
                startActivity(intent);
            }
        });

        LinearLayout back_edt_gallery_layout = (LinearLayout) findViewById(R.id.back_edt_gallery_layout);

        // Tapping the back area just finishes this activity, returning to whatever screen started
        // it.
        back_edt_gallery_layout.setOnClickListener(new LinearLayout.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        cd = new ConnectionDetector(MainActivityGame.this);


        // Connectivity is checked once, at creation; the puzzle cards work either way.
        if (cd.isConnectingToInternet()) {

            new getTitle().execute();

        } else {

            // Offline: show the last cached title and text
            txtTitle.setText(SharedPrefsManager.getString("jigsaw_title", ""));
            txtMessage.setText(SharedPrefsManager.getString("jigsaw_text", ""));

            lldata.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fetches the title and text off the main thread. onPreExecute shows a spinner that cannot be
     * cancelled, doInBackground fills title and text, and onPostExecute removes the spinner, then
     * caches and displays the values.
     */
    private class getTitle extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityGame.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);

            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The second setThreadPriority call replaces the priority set by the first.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);


            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();


            // The request carries only the access token and event id read from the session.
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", event_id));

            String jsonStr = sh.makeServiceCall(sperate_url, 2, nameValuePair);

            Log.i("android", "response is " + jsonStr);

            // A null reply, bad JSON or a missing field keeps the previous value, which starts as
            // the cached text. That value is written back to the cache in onPostExecute.
            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);


                    // Each field is checked separately, so a reply with only title keeps the
                    // cached text, and a reply with only text keeps the cached title.
                    if (jsonObj.has("title")) {
                        title = jsonObj.getString("title");
                    }
                    if (jsonObj.has("text")) {
                        text = jsonObj.getString("text");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog
            try {
                // pDialog is cleared after dismissing; any exception while dismissing is printed,
                // and the caching below still runs.
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The values are written to the cache first and then read back for display, so the
            // screen always matches what an offline launch will show next.
            SharedPrefsManager.putString("jigsaw_title", title);
            SharedPrefsManager.putString("jigsaw_text", text);

            txtTitle.setText(SharedPrefsManager.getString("jigsaw_title", ""));
            txtMessage.setText(SharedPrefsManager.getString("jigsaw_text", ""));

            lldata.setVisibility(View.VISIBLE);


        }

    }

}
