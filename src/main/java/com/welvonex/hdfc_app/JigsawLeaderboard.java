/*
 * Shows the leaderboard for one jigsaw image named by the launching intent's "image_name" extra.
 * It offers a play text and icon that both open PuzzleActivity with the same extras. On every
 * onResume, when online, getLeaderList posts the access token, event id and image name to the
 * leaderboard endpoint, parses the reply into leaders and binds a new LeaderAdapter. Because
 * loading sits in onResume, coming back from the puzzle refetches the board. leaders and pDialog
 * are shared between the activity and the task.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.adapters.LeaderAdapter;
import com.welvonex.hdfc_app.data.Leader;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.JigaweLeader;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JigsawLeaderboard extends Activity {

    RecyclerView rlLeaderboard;
    private SessionManagement session;
    /**
     * event_id and accessToken come from the session in onCreate and are sent with each fetch.
     */
    private String event_id,accessToken;
    String sperate_url="";
    private Constants constant;
    private ProgressDialog pDialog;
    String image_name="";
    /**
     * Starts empty, so a failed first fetch binds an empty list; later fetches replace it only
     * when the reply parses.
     */
    List<Leader> leaders = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jigsaw_leaderboard);

        // getExtras() must be non-null, so a launch without extras throws here. This field is the
        // value sent to the server.
        image_name=getIntent().getExtras().getString("image_name");

        final TextView txtPlay = (TextView) findViewById(R.id.txtPlay);
        final  TextView txtLeaderborad= (TextView) findViewById(R.id.txtLeaderborad);
        final  ImageView imgPlay= (ImageView) findViewById(R.id.imgPlay);
        final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");

        session = new SessionManagement(getApplicationContext());
        event_id = session.getEventId();
        accessToken=session.getAccessToken();
        constant = new Constants();

        sperate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.JIGSAW_LEADER;

        // A final local copy of the same extra, shadowing the field, so the click listeners below
        // can capture it.
        final String image_name = getIntent().getExtras().getString("image_name");

        txtPlay.setTypeface(typeFace);
        txtLeaderborad.setTypeface(typeFace);
        rlLeaderboard=(RecyclerView) findViewById(R.id.rlLeaderboard);
        rlLeaderboard.setLayoutManager(new LinearLayoutManager(this));


        LinearLayout back_edt_gallery_layout=(LinearLayout) findViewById(R.id.back_edt_gallery_layout);

        back_edt_gallery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        txtPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent=new Intent(JigsawLeaderboard.this,PuzzleActivity.class);
                // All extras are forwarded, then image_name is set again to the same value read in
                // onCreate.
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("image_name",image_name);
                startActivity(intent);



            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final  Intent intent=new Intent(JigsawLeaderboard.this,PuzzleActivity.class);
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("image_name",image_name);
                startActivity(intent);


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectionDetector cd = new ConnectionDetector(this);

        // Check for internet connection
        if (cd.isConnectingToInternet()) {
            // A new task runs each time the screen resumes, including the first showing after
            // onCreate.
            new getLeaderList().execute();
        } else {
            // Offline, the list keeps whatever adapter was bound before.
            Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private class getLeaderList extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(JigsawLeaderboard.this,R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Spinner style with no message; not cancelable, so it stays until onPostExecute.
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            ServiceHandler sh = new ServiceHandler();

            // Building parameters
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("event_id", event_id));
            nameValuePair.add(new BasicNameValuePair("image_name",image_name));
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(sperate_url, 2, nameValuePair);
            Log.i("android", "response is "+jsonStr);
            if (jsonStr != null) {
                try {
                    // The JSONObject is built first, so malformed JSON throws before the parser
                    // runs and leaves leaders as it was.
                    jsonObj = new JSONObject(jsonStr);
                    JigaweLeader jigaweLeader=new JigaweLeader();
                    // Replaces leaders on the background thread; onPostExecute reads it after this
                    // method returns.
                    leaders=jigaweLeader.LeaderboardList(jsonStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Any exception from dismissing is logged, so the adapter is still bound below.
            try {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is bound even when the fetch failed, so the board then shows the
            // previous list again.
            LeaderAdapter adapter=new LeaderAdapter(leaders,JigsawLeaderboard.this);
            rlLeaderboard.setAdapter(adapter);

        }

    }

}
