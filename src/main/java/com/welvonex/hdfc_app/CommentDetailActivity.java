/*
 * Shows the comments on one wall post and lets the user add a comment. On create it reads the
 * event id and access token from SessionManagement, the post's notification id from the intent,
 * and the cached comment list from DBHelper. When online it runs FetchCommentWallNotification to
 * load every comment for the event; when offline it filters the cache by notification id instead.
 * Sending a comment runs updatePost, which on a "success" status starts the fetch again so the new
 * comment appears. Both tasks share pDialog, wallCommentNotificationsTemp and the welvonexDB
 * helper, and onDestroy dismisses the dialog and closes the helper.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.CommentListAdapter;
import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.data.WallCommentNotifications;
import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.WallCommentParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailActivity extends Activity implements View.OnClickListener {

	WallNotifications specificWallData;

	private ImageView back_edt_profile;

	Typeface typeFace;

	LinearLayout cancel_btn;

	private String accessToken;

	MyApplication appDelegate;

	SessionManagement session;

	private ConnectionDetector cd;
	ProgressDialog pDialog;
	Constants constants;
	MixpanelAPI mixpanel;

	UserProfile userData;

	/*** for Display List START ***/

	private ListView commentList;
	private CommentListAdapter adapter;

	String profileUrl;

	private WallCommentParser wallCommentParser;
	ArrayList<WallCommentNotifications> wallCommentNotifications;

	/**
	 * Holds only the comments whose notification id matches this post. The adapter displays this
	 * list, and each fetch refills it.
	 */
	List<WallCommentNotifications> wallCommentNotificationsTemp = new ArrayList<WallCommentNotifications>();
	/**
	 * Cached comments for every post, read from DBHelper at start. The activity reads it only on
	 * the offline path.
	 */
	List<WallCommentNotifications> wallCommentNotificationsTempDBList = new ArrayList<WallCommentNotifications>();

	Constants constant = new Constants();
	String postCommentUrl = "";

	ImageView post_thumbnail_comment, wall_sender_thumbnail_comment;
	Button like_btn_comment, comment_btn_comment;
	TextView wall_notification_text_comment, wall_notification_sender_name_comment;
	TextView wall_notification_sender_desig_comment, wall_notification_sender_company_comment;
	TextView comment_count_text_comment, like_count_text_comment;

	LinearLayout comment_btn;
	EditText commentBox;
	String commentText = "";

	private String positionComment = "";
	private String notificationId = "";
	private String eventId = "";

	private TextView cmtText, cancelText;

	/*** DBHelper START ***/

	private List<WallNotifications> wallNotificationDBList;
	private List<Attendees> attendeesDBList;

	private DBHelper welvonexDB;
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	/*** DBHelper END ***/

	String commentURL = "";

	int position = 0;
	TextView wall_notification_text, wall_notification_sender_company;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_comment_layout);

		// Loaded before initializeGUI runs, because initializeGUI applies this typeface to the
		// text views and the comment box.
		typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/NotoSans-Light.ttf");

		String PROJECT_TOKEN = Constants.PROJECT_TOKEN;
		mixpanel = MixpanelAPI.getInstance(getApplicationContext(),PROJECT_TOKEN);
		// The page-load event carries user details from MainActivity's static fields. A
		// JSONException is only logged, so the screen still opens.
		try {
			JSONObject props = new JSONObject();
			props.put("Name", MainActivity.sname);
			props.put("Designation", MainActivity.sdesig);
			props.put("Email", MainActivity.semail);
			props.put("City", MainActivity.scity);
			mixpanel.track("Comment Detail Page Loaded",props);
		} catch (JSONException e) {
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}

		initializeGUI();

	}

	private void initializeGUI() {

		back_edt_profile = (ImageView) findViewById(R.id.back_img_comment);
		back_edt_profile.setOnClickListener(this);

		cmtText = (TextView)findViewById(R.id.comment_txt);
		cmtText.setTypeface(typeFace);

		cancelText = (TextView)findViewById(R.id.cancel_text);
		cancelText.setTypeface(typeFace);

		appDelegate = (MyApplication) getApplicationContext();

		cd = new ConnectionDetector(getApplicationContext());

		session = new SessionManagement(getApplicationContext());
		eventId = session.getEventId();
		accessToken = session.getAccessToken();

		// The starting intent must carry extras, or getExtras() returns null here. notificationId
		// both filters the comment list and is sent with a new comment.
		positionComment = getIntent().getExtras().getString("positionComment");
		notificationId = getIntent().getExtras().getString("notificationId");

		specificWallData = (WallNotifications) getIntent().getSerializableExtra("SpecificWallData");

		constant = new Constants();

		// The URL ends with the event id, so the fetch returns comments for every post in the
		// event. Narrowing them to this post happens in onPostExecute.
		commentURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.COMMENT_URL + eventId;
		postCommentUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.POST_COMMENT;

		commentList = (ListView) findViewById(R.id.comment_comment_list);

		commentList.setScrollingCacheEnabled(false);
		commentList.setAnimationCacheEnabled(false);

		commentBox = (EditText) findViewById(R.id.comment_box_edt);
		commentBox.setTypeface(typeFace);
		/*** DB INITIALIZATION START ***/

		welvonexDB = new DBHelper(this);
		// This handle is later passed to insertWallCommentData when the cache is rewritten.
		db = welvonexDB.getReadableDatabase();

		userData = welvonexDB.getUserProfile();

		wallCommentNotificationsTempDBList = welvonexDB.getCommentList();

		if (cd.isConnectingToInternet()) {

			new FetchCommentWallNotification().execute();

		} else {
			// Matching ignores case. Example: a cache of 5 comments with 2 tagged with this
			// notification id gives a displayed list of 2.
			for (int i = 0; i < wallCommentNotificationsTempDBList.size(); i++) {
				if (wallCommentNotificationsTempDBList.get(i).getNotification_id().equalsIgnoreCase(notificationId)) {
					wallCommentNotificationsTemp.add(wallCommentNotificationsTempDBList.get(i));
				}
			}

			adapter = new CommentListAdapter(CommentDetailActivity.this, wallCommentNotificationsTemp);
			adapter.notifyDataSetChanged();
			commentList.setAdapter(adapter);
			// Passing the list size scrolls toward the end of the list.
			commentList.smoothScrollToPosition (wallCommentNotificationsTemp.size());
		}

		comment_btn = (LinearLayout) findViewById(R.id.comment_btn);
		comment_btn.setOnClickListener(this);

		cancel_btn = (LinearLayout) findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == back_edt_profile) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		} else if (v == comment_btn) {

			// Removes every run of newline characters, so "hi\nthere" becomes "hithere" and input
			// made only of line breaks counts as empty. Spaces are kept, so "  " still passes the
			// length check.
			commentText = commentBox.getText().toString().replaceAll("[\n]+", "");

			// The box is cleared before validation, so the typed text is lost even when it is
			// rejected or the device is offline. The commentText field keeps the value that
			// updatePost sends.
			commentBox.setText("");

			if (commentText.length() > 0) {
				if (cd.isConnectingToInternet()) {

					new updatePost().execute();

				} else {
					Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(CommentDetailActivity.this, "Please enter comment", Toast.LENGTH_SHORT).show();
			}

		} else if (v == cancel_btn) {
			onBackPressed();
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}

	}

	/**
	 * Sums the measured height of every row built by the adapter plus one divider between each
	 * pair of rows, then sets that as the list's height. Example: 3 rows of 100 px with a 2 px
	 * divider give 300 + 2 × 2 = 304 px. Returns false, leaving the layout untouched, when the
	 * list has no adapter.
	 */
	public static boolean setListViewHeightBasedOnItems(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount();

			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, listView);
				// Passing 0 for both specs means UNSPECIFIED with size 0, so each row reports its
				// natural size rather than a size limited by the list's width.
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();

			return true;

		} else {
			return false;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}

	@Override
	public void onDestroy() {
		// Sends queued Mixpanel events before the activity goes away.
		mixpanel.flush();
		// A task can still hold the dialog when the activity is destroyed. Dismissing it here
		// stops the window from outliving the activity.
		if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
		// This screen's own helper; a fetch still running reopens it through DBHelper.
		welvonexDB.close();
		super.onDestroy();
	}

	/**
	 * Loads every comment for the event, shows the ones for this post, and replaces the local
	 * comment cache with the full result when it holds any comments.
	 */
	private class FetchCommentWallNotification extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog

			pDialog = new ProgressDialog(CommentDetailActivity.this,R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Each call sets the priority outright, so the second value is the one in force during
			// the fetch.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(commentURL, 2);

			Log.d("Response: ", "> " + jsonStr);

			wallCommentParser = new WallCommentParser();

			// The parse result goes into an activity field so onPostExecute can read it on the UI
			// thread.
			wallCommentNotifications = wallCommentParser.wallComment_Parser(jsonStr);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismiss the progress dialog

			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}

			// Cleared before refilling, so a refetch after posting does not show earlier comments
			// twice.
			wallCommentNotificationsTemp.clear();

			for (int i = 0; i < wallCommentNotifications.size(); i++) {

				if (wallCommentNotifications.get(i).getNotification_id().equalsIgnoreCase(notificationId)) {
					wallCommentNotificationsTemp.add(wallCommentNotifications.get(i));
				}

			}

			// The whole table is cleared first, then refilled with comments for all posts. This
			// keeps offline views of other posts current as well. A failed or unreadable fetch
			// parses to no comments and leaves the cache as it was.
			if (wallCommentNotifications.size() > 0) {
				welvonexDB.clearWallCommentTable();

				// Inserts all comment list
				welvonexDB.insertWallCommentData(wallCommentNotifications, db);
			}

			// A new adapter is built on every fetch rather than updating the old one with new
			// data.
			adapter = new CommentListAdapter(CommentDetailActivity.this, wallCommentNotificationsTemp);

			adapter.notifyDataSetChanged();
			commentList.setAdapter(adapter);
			commentList.smoothScrollToPosition (wallCommentNotificationsTemp.size());
		}

	}

	/**
	 * Posts the typed comment for this post and event, reads the status and message from the JSON
	 * reply, and reports the message in a toast.
	 */
	private class updatePost extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the reply's "status" value. It stays empty when there is no reply or the JSON
		 * cannot be read, and onPostExecute treats empty as failure.
		 */
		String error = "";
		String message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog

			pDialog = new ProgressDialog(CommentDetailActivity.this,R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
			nameValuePair.add(new BasicNameValuePair("user_type", "A"));
			nameValuePair.add(new BasicNameValuePair("noty_id", notificationId));
			nameValuePair.add(new BasicNameValuePair("comment_data", commentText));
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(postCommentUrl, 2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			// A null reply leaves both error and message empty.
			if (jsonStr != null) {
				try {
					final JSONObject jsonResult = new JSONObject(jsonStr);
					// The status is read first. If "msg" is then missing, getString throws after
					// error is already set, so the result can be "success" with an empty message.
					error = jsonResult.getString("status");
					message = jsonResult.getString("msg");
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismiss the progress dialog

			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			// On success the fetch reruns, which shows the dialog again, reloads the list and
			// rewrites the cache. Otherwise the server's message is shown, which may be empty.
			if (error.equalsIgnoreCase("success")) {
				Toast.makeText(CommentDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				new FetchCommentWallNotification().execute();
			} else {
				Toast.makeText(CommentDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			}

		}

	}
}
