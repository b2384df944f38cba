/*
 * Fetches the departure briefing for the current event from a remote service and shows it as HTML
 * in a WebView, or shows a text when no entry is available. onCreate configures the views, opens
 * the database helper, reads the event id from the session and starts the WeddingInfo task. The
 * task posts that id on a worker thread and keeps the reply's status and message in its own
 * fields. It parses the list only on success, and onPostExecute chooses what to display from that
 * status. The activity holds the progress dialog so that both the task and onDestroy can dismiss
 * it.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.data.Departure;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.DepartureParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoDepartureActivity extends Activity implements View.OnClickListener {

	ImageView back_agenda_detail;
	private LinearLayout back_edt_layout;

	private String departureUrl = "";
	private String eventId;
	DepartureParser departureParser;
	private ArrayList<Departure> departureList = new ArrayList<Departure>();
	private SessionManagement session;
	WebView webviewSponsors;

	private SQLiteDatabase db;
	private DBHelper welvonexDB;
	Constants constant;
	private ConnectionDetector cd;
	LinearLayout activity_info_departure;

	private TextView txtDepartureinfo;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_departure);
		cd = new ConnectionDetector(getApplicationContext());
		txtDepartureinfo = (TextView) findViewById(R.id.txtDepartureinfo);
		back_agenda_detail = (ImageView) findViewById(R.id.back_agenda_detail);
		back_agenda_detail.setOnClickListener(this);
		TextView InfoHeader = (TextView) findViewById(R.id.InfoHeader);
		InfoHeader.setText("DEPARTURE BRIEFING");
		activity_info_departure = (LinearLayout) findViewById(R.id.activity_info_departure);

		webviewSponsors = (WebView) findViewById(R.id.webviewSponsors);
		// JavaScript is enabled for the loaded briefing HTML. The transparent background lets the
		// layout's own background show through.
		webviewSponsors.getSettings().setJavaScriptEnabled(true);
		webviewSponsors.setBackgroundColor(Color.TRANSPARENT);
		webviewSponsors.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		welvonexDB = new DBHelper(this);

		// The database is opened for the activity's lifetime; onDestroy closes the helper.
		db = welvonexDB.getWritableDatabase();
		constant = new Constants();
		session = new SessionManagement(getApplicationContext());

		eventId = session.getEventId();
		departureUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
				+ constant.DEPARTURE_BRIEFING;
		// The task starts from onCreate, so every creation of the activity, including one after a
		// configuration change, sends a new request.
		new WeddingInfo().execute();
	}

	/**
	 * Background Async Task to load the departure briefing by making HTTP Request
	 * */
	private class WeddingInfo extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObj = null;
		String status = "", statusMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(InfoDepartureActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// This second call replaces the first. The worker ends at DEFAULT plus MORE_FAVORABLE
			// (0 + -1 = -1), slightly above normal priority, not at background priority.
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT
							+ android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(departureUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			// status is read before msg. A reply with a status but no msg keeps the status and
			// leaves statusMsg empty, so an "error" reply then toasts an empty message.
			if (jsonStr != null) {
				try {

					jsonObj = new JSONObject(jsonStr);

					status = jsonObj.getString("status");
					statusMsg = jsonObj.getString("msg");

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			// The parser receives the raw string again rather than jsonObj. When the status is not
			// success, departureList keeps its initial empty list.
			if (status.equalsIgnoreCase("success")) {
				departureParser = new DepartureParser();
				departureList = departureParser
						.aboutDeparture_Parser(jsonStr);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (status.equalsIgnoreCase("success")) {
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}

				// Only the first Departure is shown. Its briefing is loaded as UTF-8 HTML with an
				// empty base URL, so relative links in it have no base to resolve against.
				if (departureList.size() > 0) {

					Departure departure = departureList.get(0);

					String data = departure.getDeparture_briefing_list().toString();

					webviewSponsors
							.loadDataWithBaseURL("", data, "text/html", "UTF-8",
									"");


				}else
				{

					txtDepartureinfo.setText("Departure information not available");

				}

			} else if (status.equalsIgnoreCase("error")) {

				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}

				// The reply's own message is shown for a long toast. The WebView and the info text
				// are left unchanged.
				Toast.makeText(getBaseContext(), "" + statusMsg,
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
		// The helper is closed after the dialog is dismissed and before super.onDestroy. This
		// balances the getWritableDatabase call made in onCreate.
		welvonexDB.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Only this path sets the slide-out transition when the screen closes.
		if (v == back_agenda_detail) {

			this.finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);

		}

	}

}
