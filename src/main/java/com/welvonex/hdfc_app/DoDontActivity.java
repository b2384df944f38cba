/*
 * Fetches the current event's do's and don'ts from the web service in the background and shows the
 * first entry's HTML in a WebView. onCreate builds the request URL from Constants, reads the event
 * id from the session and starts WeddingInfo. WeddingInfo shows a progress dialog, POSTs the event
 * id on a worker thread, then on the UI thread dismisses the dialog and shows the content, a
 * not-available message or the server's message. The dialog lives in the shared pDialog field, and
 * onPostExecute and onDestroy each dismiss it and set it to null. The back arrow closes the screen
 * with a reverse slide.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.data.DoDont;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.DoDontParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DoDontActivity extends Activity implements View.OnClickListener {

	ImageView back_agenda_detail;
	WebView webviewSponsors;
	Constants constant;
	private TextView txtDepartureinfo;
	// Connection detector class
	private ConnectionDetector cd;

	private ProgressDialog pDialog;
	DoDontParser doDontParser;
	/**
	 * Starts as an empty list so the size check in onPostExecute is safe when no reply is parsed;
	 * on success the parser's list replaces it.
	 */
	private ArrayList<DoDont> doDontList = new ArrayList<DoDont>();

	private DBHelper welvonexDB;
	private SQLiteDatabase db;

	private SessionManagement session;

	private LinearLayout back_edt_layout;

	private ImageView back_edt_profile;

	private String eventId;

	/**
	 * Assigned in onCreate before the task starts, and read from the task's worker thread.
	 */
	private String doDontUrl = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_departure);

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/NotoSans-Light.ttf");
		cd = new ConnectionDetector(getApplicationContext());

		txtDepartureinfo = (TextView) findViewById(R.id.txtDepartureinfo);
		back_agenda_detail = (ImageView) findViewById(R.id.back_agenda_detail);
		back_agenda_detail.setOnClickListener(this);

		TextView InfoHeader = (TextView) findViewById(R.id.InfoHeader);
		InfoHeader.setText("DO'S & DON'TS");
		InfoHeader.setTypeface(typeFace);

		webviewSponsors = (WebView) findViewById(R.id.webviewSponsors);
		WebSettings settingsWebSponsors = webviewSponsors.getSettings();
		settingsWebSponsors.setJavaScriptEnabled(true);
		webviewSponsors.setBackgroundColor(Color.TRANSPARENT);
		webviewSponsors.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		welvonexDB = new DBHelper(DoDontActivity.this);
		db = welvonexDB.getWritableDatabase();

		constant = new Constants();
		session = new SessionManagement(getApplicationContext());
		// Read once here and sent as the event_id form field.
		eventId = session.getEventId();
		back_edt_profile = (ImageView) findViewById(R.id.back_img_agenda);


		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_info_departure);


doDontUrl =	constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + "do_dont";

			// Runs on every creation of the activity, so a recreated screen fetches again.
			new WeddingInfo().execute();



	}

	/**
	 * Posts event_id. Only when the reply's status is "success" is it parsed into doDontList
	 * for display.
	 */
	private class WeddingInfo extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObj = null;
		/**
		 * The empty defaults mean a null or unparseable reply matches neither "success" nor
		 * "error", which sends onPostExecute to its final branch.
		 */
		String status = "", statusMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(DoDontActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			// The user cannot dismiss the dialog; only onPostExecute (or leaving the screen) closes it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Set Thread Priority
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// Set Thread Priority
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			// Making a POST request to url and getting response
			String jsonStr = sh.makeServiceCall(doDontUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					jsonObj = new JSONObject(jsonStr);

					// getString throws JSONException when a key is absent. Because status is read
					// first, a reply that has a status but no msg keeps its status, and statusMsg
					// stays empty.
					status = jsonObj.getString("status");
					statusMsg = jsonObj.getString("msg");


				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
			if (status.equalsIgnoreCase("success")) {


				doDontParser = new DoDontParser();
				// The parser is given the raw reply string, not the JSONObject built above.
				doDontList = doDontParser
						.doDont_Parser(jsonStr);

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

				if (doDontList.size() > 0) {
					// Only the first parsed entry is shown, even when the list holds more than
					// one.
					String dataSPonsors = doDontList.get(0).getDo_dont()
							.toString();
					// An empty base URL and history URL are passed, so relative links in the HTML
					// have no base to resolve against.
					webviewSponsors.loadDataWithBaseURL("", dataSPonsors,
							"text/html", "UTF-8", "");

				} else {
					// Only the text view shows this message; the WebView is left empty.
					txtDepartureinfo.setText("Do's & don'ts detail not available");
				}

			} else if (status.equalsIgnoreCase("error")) {


				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}

				// Shows the server's own msg text, which is empty if the reply had no msg key.
				Toast.makeText(getBaseContext(), statusMsg,
						Toast.LENGTH_LONG).show();
			} else if (pDialog != null) {
				// No usable response: don't leave the non-cancelable dialog showing
				pDialog.dismiss();
				pDialog = null;
			}

		}
	}

	@Override
	protected void onDestroy() {
		// A fetch that ends after this screen is gone (e.g. on rotation) finds no dialog to dismiss.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		// Closes the helper opened in onCreate.
		welvonexDB.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener.
		if (v == back_agenda_detail) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

}
