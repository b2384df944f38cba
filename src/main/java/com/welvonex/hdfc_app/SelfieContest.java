/*
 * Shows the selfie gallery for the current event in a grid and lets the user post a selfie or like
 * one. When online, getSelfie fetches the list and the title and text, replaces the cached selfie
 * table, and reads the rows back for the grid. When offline, the grid and message come from that
 * cache and from SharedPrefsManager. A static instance field lets other code reach the live screen
 * and call setLike, which posts a like. Both tasks share the progress dialog in pDialog.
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
import android.widget.Toast;

import com.welvonex.hdfc_app.adapters.SelfieAdapter;
import com.welvonex.hdfc_app.data.Selfie;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.SelfieParser;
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

public class SelfieContest extends Activity {
	/**
	 * Shared by both tasks. Each onPreExecute replaces it, so after overlapping tasks this points
	 * to the newest dialog.
	 */
	private ProgressDialog pDialog;
	/**
	 * Assigned in onCreate and cleared in onDestroy, but only while it still refers to the
	 * instance being destroyed.
	 */
	private static SelfieContest mainAct;
	String eventId;
	SessionManagement session;
	private String accessToken;
	private Constants constant;
	private DBHelper welvonexDB;
	private SQLiteDatabase db;
	String topMgmtFlag;
	private ConnectionDetector cd;
	GridView gridview;
	TextView txtSelfie;
	TextView txtTitle;
	TextView txtMessage;
	/**
	 * Filled from the optional title and text keys of the list reply, then stored in
	 * SharedPrefsManager in onPostExecute.
	 */
	String title = "",text = "";
	/**
	 * selfieArrayList holds the parsed reply; selfie_dblist holds the rows read back from the
	 * database, which is what the grid is bound to.
	 */
	ArrayList<Selfie> selfieArrayList = new ArrayList<Selfie>();
	List<Selfie> selfie_dblist = new ArrayList<Selfie>();
	private String sperate_url,sperate_url_like;
	/**
	 * Set by setLike just before its task starts, then read on that task's background thread.
	 */
	String selfie_gallery_id = "";
	/**
	 * Sent as user_type with every like request.
	 */
	String user_type = "A";
	/**
	 * Returns the most recently created instance, or null before the first onCreate and after
	 * that instance is destroyed.
	 */
	public static SelfieContest getInstance() {
		return mainAct;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfie_contest);
		mainAct = this;

		// The font is loaded from assets and applied to the title, the message and the post
		// button.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/NotoSans-Light.ttf");

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Selfie Engagement");
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtSelfie = (TextView) findViewById(R.id.txtSelfie);
		// Hidden until either the online or the offline path has bound the grid.
		txtSelfie.setVisibility(View.GONE);
		txtSelfie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(SelfieContest.this, SelfiePost.class);
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		session = new SessionManagement(this);
		txtTitle.setTypeface(typeFace);
		txtMessage.setTypeface(typeFace);
		txtSelfie.setTypeface(typeFace);
		LinearLayout back_edt_gallery_layout = (LinearLayout) findViewById(R.id.back_edt_gallery_layout);
		back_edt_gallery_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Back opens the main screen and finishes this one, instead of only finishing.
				Intent i = new Intent(SelfieContest.this.getApplicationContext(),MainActivity.class);
				startActivity(i);
				finish();
			}
		});

		constant = new Constants();

		welvonexDB = new DBHelper(this);
		// This writable handle is the one insertSelfie uses in getSelfie.
		db = welvonexDB.getWritableDatabase();
		sperate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.SELFFIE_LIST;
		sperate_url_like = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.SELFIE_LIKE;
		cd = new ConnectionDetector(this);
		// The event id and access token saved in the session are sent with both the list and the
		// like requests.
		topMgmtFlag = session.getSkipFlag();
		eventId = session.getEventId();
		accessToken = session.getAccessToken();
		gridview = (GridView) findViewById(R.id.gridview);
		if (cd.isConnectingToInternet()) {
			// getSelfie empties the table once a reply arrives, so the new list replaces the
			// cached rows instead of adding to them.
			new getSelfie().execute();
		} else {
			Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT)
					.show();
			selfie_dblist = welvonexDB.getSelfieDetails();

			txtSelfie.setVisibility(View.VISIBLE);
				SelfieAdapter selfieAdapter = new SelfieAdapter(this,selfie_dblist);
				gridview.setAdapter(selfieAdapter);
				// Offline, the message is the last selfie_text saved by a successful load, or ""
				// if none was ever saved.
				txtMessage.setText(SharedPrefsManager.getString("selfie_text", ""));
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

		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Only a true "result" extra from SelfiePost causes a reload, online from the service
			// or offline from the cache.
			boolean result = data.getBooleanExtra("result", false);
			if(result){
				if (cd.isConnectingToInternet()) {
					new getSelfie().execute();
				}else{
					// The offline reload rebinds the grid only; the message text is left as it
					// was.
					selfie_dblist = welvonexDB.getSelfieDetails();
					SelfieAdapter selfieAdapter = new SelfieAdapter(this,selfie_dblist);
					gridview.setAdapter(selfieAdapter);
				}
			}
		}
	}

	/**
	 * Stores the gallery id in a field before starting the task, because the task reads it there.
	 */
	public void setLike(String selfie_gallery_id_store){
		selfie_gallery_id = selfie_gallery_id_store;
		new setLike().execute();
	}

	private class setLike extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObj = null;
		String status = "",statusMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SelfieContest.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Each call sets the priority outright, so the thread ends with
			// THREAD_PRIORITY_MORE_FAVORABLE rather than the background value.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
			ServiceHandler sh = new ServiceHandler();

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token",
					accessToken));
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));
			nameValuePair.add(new BasicNameValuePair("selfie_gallery_id", selfie_gallery_id));
			nameValuePair.add(new BasicNameValuePair("user_type", user_type));

			String jsonStr = sh.makeServiceCall(sperate_url_like,
					2, nameValuePair);
			// The like reply is only logged; nothing here reloads the grid.
			Log.i("android", "response is " + jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				// Exceptions from dismiss are caught, for example when the dialog's window is no
				// longer attached.
				if (pDialog != null) {


					pDialog.dismiss();
					pDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class getSelfie extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObj = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SelfieContest.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
			ServiceHandler sh = new ServiceHandler();

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token",
					accessToken));
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			String jsonStr = sh.makeServiceCall(sperate_url,
					2, nameValuePair);
			Log.i("android", "response is " + jsonStr);

			// With a null reply the cache is kept, but onPostExecute still runs. It rebinds the
			// previous selfie_dblist and saves the current title and text, "" on a first load.
			if (jsonStr != null) {
				try {

					jsonObj = new JSONObject(jsonStr);
					// Both keys are optional; when one is missing, the field keeps its earlier
					// value.
					if (jsonObj.has("title")) {
						title = jsonObj.getString("title");
					}
					if (jsonObj.has("text")) {
						text = jsonObj.getString("text");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The selfie parser still runs after a JSON error above, using the same reply
				// string.
				SelfieParser selfieParser = new SelfieParser();
				selfieArrayList = selfieParser.SelfieParser(jsonStr);

				// Rows are written and then read back so the grid shows database rows, the same
				// source the offline path uses. The cached rows are dropped only now a reply came.
				welvonexDB.clearSelfieTable();
				welvonexDB.insertSelfie(selfieArrayList, db);

				selfie_dblist = welvonexDB.getSelfieDetails();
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

			// Saved so the offline path in onCreate can show the message later.
			SharedPrefsManager.putString("selfie_title",title);
			SharedPrefsManager.putString("selfie_text",text);
			txtSelfie.setVisibility(View.VISIBLE);
			txtMessage.setText(SharedPrefsManager.getString("selfie_text", ""));
			SelfieAdapter selfieAdapter = new SelfieAdapter(SelfieContest.this,selfie_dblist);
			gridview.setAdapter(selfieAdapter);
		}

	}


}
