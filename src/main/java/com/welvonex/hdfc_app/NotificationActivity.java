/*
 * Shows the user's notifications from the local DBHelper table and refreshes that table from the
 * server. onCreate opens the writable database and lists the stored rows at once. Each onResume,
 * when a connection is available, starts GetNotifications: it posts the token and event id,
 * replaces the table when the status is "success", and then rebuilds the list from the table. The
 * task and onDestroy share the pDialog field.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.hdfc_app.adapters.MessagesListAdapter;
import com.welvonex.hdfc_app.data.UserNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.UserNotificationParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The user's notifications (drawer "Notifications", push launch). Shown from the rows stored at login, then refreshed
 * from notification_list/ on every resume, so a meeting answered in MeetingRequestActivity shows its new state.
 */
public class NotificationActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_notification;
	private LinearLayout back_notification_layout;
	private ListView notification_list;
	private ProgressDialog pDialog;
	private DBHelper welvonexDB;
	/**
	 * Writable handle, opened once in onCreate and passed to insertUserNotificationData for each
	 * refresh.
	 */
	private SQLiteDatabase db;
	private ConnectionDetector cd;
	private SessionManagement session;
	private Constants constant = new Constants();
	private String notificationUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
		((TextView) findViewById(R.id.title_notification)).setTypeface(typeFace);
		back_img_notification = (ImageView) findViewById(R.id.back_img_notification);
		back_img_notification.setOnClickListener(this);
		back_notification_layout = (LinearLayout) findViewById(R.id.back_notification_layout);
		back_notification_layout.setOnClickListener(this);
		notification_list = (ListView) findViewById(R.id.notification_list);

		cd = new ConnectionDetector(getApplicationContext());
		session = new SessionManagement(getApplicationContext());
		welvonexDB = new DBHelper(this);
		db = welvonexDB.getWritableDatabase();
		notificationUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.INDEPENDENT_USER_NOTIFICATION_URL;

		// Lists the stored rows straight away, so the screen has content while the fetch runs or
		// when offline.
		showNotifications();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a connection no fetch is made, and the stored rows stay on screen.
		if (cd.isConnectingToInternet()) {
			new GetNotifications().execute();
		}
	}

	private void showNotifications() {
		// Builds a new adapter from a fresh read of the table each time, so a refresh shows the
		// rows just inserted.
		notification_list.setAdapter(new MessagesListAdapter(this, welvonexDB.getUserNotifications(), welvonexDB));
		notification_list.setEmptyView(findViewById(android.R.id.empty));
	}

	@Override
	public void onClick(View v) {
		if (v == back_img_notification || v == back_notification_layout) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

	@Override
	public void onDestroy() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		super.onDestroy();
	}

	/** Fetches the notifications and replaces the stored ones with them; an error reply keeps what is stored. */
	private class GetNotifications extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays "" when the reply cannot be parsed, which skips the table replacement below.
		 */
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NotificationActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			String jsonStr = new ServiceHandler().makeServiceCall(notificationUrl, 2, nameValuePair);
			try {
				status = new JSONObject(jsonStr).getString("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on the background thread: the parsed list replaces the whole table, so a
			// successful reply with no notifications empties it.
			if (status.equalsIgnoreCase("success")) {
				ArrayList<UserNotifications> list = new UserNotificationParser().userNotification_Parser(jsonStr);
				welvonexDB.clearUserNotificationTable();
				welvonexDB.insertUserNotificationData(list, db);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			// Reloads from the table whether the fetch succeeded or not; after a failure this
			// shows the same rows again.
			showNotifications();
		}
	}
}
