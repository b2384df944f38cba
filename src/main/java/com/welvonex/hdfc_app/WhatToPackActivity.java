/*
 * Loads "what to pack" HTML for the current event and shows it in a WebView, or a fallback
 * message. onCreate reads the event id from SessionManagement, builds the URL and starts
 * WeddingInfo. That task shows a blocking progress dialog, posts the event id, reads status and
 * msg, and on success parses the list with WhatToPackParser while still on the background thread.
 * Its onPostExecute closes the dialog and then renders the first entry, shows the fallback text or
 * toasts the server message. onDestroy closes the dialog and the DBHelper.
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

import com.welvonex.hdfc_app.data.WhatToPack;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.WhatToPackParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatToPackActivity extends Activity implements
		View.OnClickListener {

	private ConnectionDetector cd;
	
	private SQLiteDatabase db;
	private DBHelper welvonexDB;
	Constants constant;
	private SessionManagement session;
	private String eventId;

	// back button
	private LinearLayout back_edt_layout;
	private ImageView back_edt_profile;
	WebView webviewSponsors;	
	
	private String whatToPackUrl = "";
	WhatToPackParser whatToPackParser;
	private ArrayList<WhatToPack> whatToPackList = new ArrayList<WhatToPack>();
	
	private ProgressDialog pDialog;
	private TextView txtDepartureinfo;
	ImageView back_agenda_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info_departure);

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/NotoSans-Light.ttf");
		cd = new ConnectionDetector(getApplicationContext());

		txtDepartureinfo =(TextView)findViewById(R.id.txtDepartureinfo);
		back_agenda_detail = (ImageView)findViewById(R.id.back_agenda_detail);
		back_agenda_detail.setOnClickListener(this);
		TextView InfoHeader =(TextView)findViewById(R.id.InfoHeader);
		InfoHeader.setText("What To Pack");
		InfoHeader.setTypeface(typeFace);
		webviewSponsors=(WebView)findViewById(R.id.webviewSponsors);
		// JavaScript is enabled and the background made transparent so the loaded HTML can run
		// scripts and show the layout behind it.
		webviewSponsors.getSettings().setJavaScriptEnabled(true);
		webviewSponsors.setBackgroundColor(Color.TRANSPARENT);
		
		webviewSponsors.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		welvonexDB = new DBHelper(WhatToPackActivity.this);
		db = welvonexDB.getWritableDatabase();

		constant = new Constants();
		// Session Manager
		session = new SessionManagement(getApplicationContext());
		// The event id is read once here, before the task starts, and becomes the request's only
		// parameter.
		eventId = session.getEventId();

		// /// header part
		back_edt_profile = (ImageView) findViewById(R.id.back_img_agenda);
		LinearLayout activity_info_departure = (LinearLayout) findViewById(R.id.activity_info_departure);

		whatToPackUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
				+ "what_to_pack";
		new WeddingInfo().execute();
	}

	@Override
	protected void onDestroy() {
		// A fetch that ends after this screen is gone (e.g. on rotation) finds no dialog to dismiss.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		// Closes the helper whose database was opened writable in onCreate.
		welvonexDB.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == back_agenda_detail) {

			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);

		} 
	}

	private class WeddingInfo extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObj = null;
		String status = "", statusMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so onDestroy can close it if the task outlives the
			// screen.
			pDialog = new ProgressDialog(WhatToPackActivity.this ,R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Each call sets an absolute priority, so the thread runs at the value given by the
			// second call.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE); 
		
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePair = new ArrayList<>();
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(whatToPackUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			// With a null or unparsable reply, status stays "". onPostExecute then only dismisses
			// the dialog.
			if (jsonStr != null) {
				try {

					jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");
					statusMsg = jsonObj.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			// whatToPackList is replaced only on success; otherwise it keeps its previous value,
			// which is empty on the first run.
			if (status.equalsIgnoreCase("success")) {
				whatToPackParser = new WhatToPackParser();
				// The raw reply string is parsed a second time here, by the parser, to build the
				// list.
				whatToPackList = whatToPackParser.whatToPack_Parser(jsonStr);	
			}
		
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
												
			// The dialog is closed in every branch, including a status that is neither.
			if (status.equalsIgnoreCase("success")) {
				

				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
				// Only the first entry is shown; any further entries are ignored.
				if(whatToPackList.size()>0)
				{
			
			final  String data=whatToPackList.get(0).getWhat_to_pack().toString();
				// The entry's text is loaded as UTF-8 HTML with an empty base URL and history URL.
				webviewSponsors.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
			
				}
				else
				{
					
					// Reached when the status is "success" but the parser returned no entries.
					txtDepartureinfo.setText("What To Pack detail not available");
										
				}
			} 
			else if (status.equalsIgnoreCase("error")) {

				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}

				// Shows the server's msg text for an "error" status.
				Toast.makeText(getBaseContext(), "" + statusMsg,
						Toast.LENGTH_LONG).show();
			} else if (pDialog != null) {
				// No usable response: don't leave the non-cancelable dialog showing
				pDialog.dismiss();
				pDialog = null;
			}
		}

	}
}
