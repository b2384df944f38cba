/*
 * Shows a "Local Phrases" screen whose body is HTML fetched from the web service for the event
 * stored in the session. onCreate wires the views and starts WeddingInfo. Its background step
 * posts the event id and parses the reply, and its UI step picks what to show from the reply's
 * status. The progress dialog is shared state: the task creates it in onPreExecute and clears it
 * in onPostExecute, while onDestroy dismisses whatever is still open and closes the database
 * helper.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.data.LocalPhrases;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.LocalPhrasesParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoLocalPhrases extends Activity implements View.OnClickListener {

    private ProgressDialog pDialog;
    ImageView back_agenda_detail;
    private ArrayList<LocalPhrases> localPhrasesList = new ArrayList<>();
    LocalPhrasesParser localPhrasesParser;
    private ImageView back_edt_profile;
    private LinearLayout back_edt_layout;
    private ConnectionDetector cd;
    private TextView txtDepartureinfo;

    private SessionManagement session;
    private DBHelper welvonexDB;
    private SQLiteDatabase db;
    Constants constant;
    private String eventId;

    private String localPhrasesUrl = "";
    WebView webviewSponsors;
    TextView InfoHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_departure);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");

        cd = new ConnectionDetector(getApplicationContext());

        txtDepartureinfo = (TextView) findViewById(R.id.txtDepartureinfo);

        back_agenda_detail = (ImageView) findViewById(R.id.back_agenda_detail);
        back_agenda_detail.setOnClickListener(this);

        InfoHeader = (TextView) findViewById(R.id.InfoHeader);
        InfoHeader.setText("Local Phrases");
        InfoHeader.setTypeface(typeFace);

        webviewSponsors = (WebView) findViewById(R.id.webviewSponsors);
        // JavaScript is turned on so any scripts inside the returned HTML run in this WebView.
        webviewSponsors.getSettings().setJavaScriptEnabled(true);
        webviewSponsors.setBackgroundColor(Color.TRANSPARENT);
        webviewSponsors.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);


        welvonexDB = new DBHelper(this);
        db = welvonexDB.getWritableDatabase();



        constant = new Constants();
        session = new SessionManagement(getApplicationContext());
        eventId = session.getEventId();

        back_edt_profile = (ImageView) findViewById(R.id.back_img_agenda);

        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_info_departure);


        // The endpoint is the service base URL and folder from Constants with "local_phrases"
        // appended; the request itself is built in doInBackground.
        localPhrasesUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + "local_phrases";

        // The fetch starts once per onCreate, so a recreated activity runs a fresh task with a
        // fresh dialog.
        new WeddingInfo().execute();

    }

    @Override
    protected void onDestroy() {
        // A fetch that ends after this screen is gone (e.g. on rotation) finds no dialog to dismiss.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        welvonexDB.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow is registered with this listener; finishing is paired with a
        // slide-out transition to the right.
        if(v == back_agenda_detail){
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }

    }

    /**
     * Fields written in doInBackground are read in onPostExecute; AsyncTask runs the two in that
     * order, so the UI step sees the final status, msg and parsed list.
     */
    private class WeddingInfo extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObj = null;
        /**
         * status starts empty, so a null response, unparsable JSON or a reply with no status falls
         * through to the last branch of onPostExecute, which only closes the dialog.
         */
        String status = "";
        String statusMsg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(InfoLocalPhrases.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog stays up until onPostExecute or onDestroy dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Building parameters
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("event_id", eventId));

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(localPhrasesUrl, 2, nameValuePair);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);

                    status = jsonObj.getString("status");
                    // status is assigned before msg is read, so a reply that has a status but no
                    // msg throws here yet keeps its status and is still parsed below.
                    statusMsg = jsonObj.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The parser re-reads the raw string and replaces localPhrasesList on the background
            // thread; any other status leaves the initial empty list.
            if (status.equalsIgnoreCase("success")) {
                localPhrasesParser = new LocalPhrasesParser();
                localPhrasesList = localPhrasesParser.localPhrases_Parser(jsonStr);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (status.equalsIgnoreCase("success")) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }

                // Only the first parsed entry is shown; its value is passed as the whole HTML
                // document.
                if (localPhrasesList.size() > 0) {

                    String data = localPhrasesList.get(0).getLocal_phrases().toString();

                    // Empty base and history URLs are passed, and the data is declared as UTF-8
                    // HTML.
                    webviewSponsors.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

                } else {
                    txtDepartureinfo.setText("Local Phrases detail not available");
                }

            } else if (status.equalsIgnoreCase("error")) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
                // An "error" status shows the server's msg as a long toast; the WebView stays
                // empty.
                Toast.makeText(getBaseContext(), "" + statusMsg, Toast.LENGTH_LONG).show();

            } else {
                // Any other status, including the empty default, closes the dialog without telling
                // the user.
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            }
        }
    }

}
