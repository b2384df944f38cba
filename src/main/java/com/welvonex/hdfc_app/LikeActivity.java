/*
 * Lists the users who liked one wall post. onCreate reads the post and event ids from the intent
 * and the token from the session, then starts FetchLikes. FetchLikes shows a spinner, posts the
 * three values and returns the raw reply. onPostExecute hands that reply to LikeParser and sets
 * the result as the ListView's adapter. The list shows its empty view whenever the adapter has no
 * rows.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.hdfc_app.adapters.LikeAdapter;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.LikeParser;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Who liked a wall post (extras notificationId, eventId from the wall's like count). */
public class LikeActivity extends Activity implements View.OnClickListener {

    private ListView likeList;
    private ProgressDialog pDialog;
    /**
     * All four are set in onCreate before FetchLikes starts, and its background step reads them
     * from there.
     */
    private String notificationId, eventId, accessToken, likeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        Constants constant = new Constants();
        likeUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.WHO_LIKE_URL;
        accessToken = new SessionManagement(getApplicationContext()).getAccessToken();
        notificationId = getIntent().getStringExtra("notificationId");
        eventId = getIntent().getStringExtra("eventId");

        ((TextView) findViewById(R.id.like_title)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf"));
        // Both back targets share onClick, which closes the screen on any click.
        findViewById(R.id.back_img_like).setOnClickListener(this);
        findViewById(R.id.back_like_layout).setOnClickListener(this);
        likeList = (ListView) findViewById(R.id.like_list);
        likeList.setEmptyView(findViewById(android.R.id.empty));
        new FetchLikes().execute();
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a spinner still showing if the screen is destroyed while the request runs.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns the raw reply, so parsing happens in onPostExecute on the UI thread.
     */
    private class FetchLikes extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(LikeActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api_access_token", accessToken));
            params.add(new BasicNameValuePair("noty_id", notificationId));
            params.add(new BasicNameValuePair("event_id", eventId));
            return new ServiceHandler().makeServiceCall(likeUrl, 2, params);
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // The parser receives whatever the call returned, including the reply of a failed
            // request.
            likeList.setAdapter(new LikeAdapter(LikeActivity.this, new LikeParser().wallLike_Parser(jsonStr)));
        }
    }
}
