/*
 * Lists the events stored on the device, filters them as the user types in the search box, and
 * signs the user in to the event they tap. A tap posts the access token, the chosen event id, the
 * passcode and the push registration id to the event login service. On a "success" status,
 * SubmitEvent parses the reply into eight list fields and re-creates the session. SQLiteOperation
 * then replaces the stored event tables with those lists and opens the main screen. The two tasks
 * must run in that order, and they share the progress dialog held in pDialog.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.EventListAdapter;
import com.welvonex.hdfc_app.data.Agenda;
import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.data.Bookmarked;
import com.welvonex.hdfc_app.data.EventList;
import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.data.Speaker;
import com.welvonex.hdfc_app.data.UserNotifications;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.data.WallCommentNotifications;
import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.AgendaParser;
import com.welvonex.hdfc_app.parsers.AttendeesParser;
import com.welvonex.hdfc_app.parsers.BookmarksParser;
import com.welvonex.hdfc_app.parsers.EventInfoParser;
import com.welvonex.hdfc_app.parsers.SpeakerParser;
import com.welvonex.hdfc_app.parsers.UserNotificationParser;
import com.welvonex.hdfc_app.parsers.WallCommentParser;
import com.welvonex.hdfc_app.parsers.WallNotificationsParser;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SelectEventActivity extends Activity implements View.OnClickListener {

	Constants constant;
	ProgressDialog pDialog;
	private ListView event_list;
	private EditText search_edit_event;
	SessionManagement session;
	/**
	 * These are read from the stored user profile in initializeGUI; accessToken and passcode are
	 * sent with every event login.
	 */
	private String accessToken, email, passcode;
	/**
	 * Set by the list item click on the UI thread, then read by SubmitEvent's background thread as
	 * the event_id parameter.
	 */
	private String selectedEventID;

	// webservice url
	private String passcodeURL = "";

	/**
	 * These eight lists start empty. SubmitEvent.doInBackground replaces each one whole when the
	 * reply status is success, and fireSqliteQueries then writes them to the database.
	 */
	private ArrayList<Bookmarked> bookmarkList = new ArrayList<Bookmarked>();
	private ArrayList<Events> eventsList = new ArrayList<Events>();
	private ArrayList<Attendees> attendeesList = new ArrayList<Attendees>();
	private ArrayList<Speaker> speakerList = new ArrayList<Speaker>();

	private ArrayList<WallNotifications> wallNotificationList = new ArrayList<WallNotifications>();
	private ArrayList<UserNotifications> userNotificationList = new ArrayList<UserNotifications>();
	private ArrayList<WallCommentNotifications> wallCommentList = new ArrayList<WallCommentNotifications>();
	private ArrayList<Agenda> agendaList = new ArrayList<Agenda>();

	private BookmarksParser bookmarkParser;
	private AttendeesParser attendeeParser;
	private EventInfoParser eventParser;
	private SpeakerParser speakerParser;

	private WallNotificationsParser wallNotificationParser;
	private UserNotificationParser userNotificationParser;
	private WallCommentParser wallCommentParser;
	private AgendaParser agendaParser;

	/**
	 * Opened once in initializeGUI. The handle it returns from getReadableDatabase is the one
	 * passed to every insert call in fireSqliteQueries.
	 */
	private DBHelper welvonexDB;

	private SQLiteDatabase db;

	/**
	 * Taken from the session and sent as registration_id with the event login.
	 */
	private String gcmRegID;
	/**
	 * PROPERTY_REG_ID is the key getRegistrationId reads from the preferences file named after
	 * this class; TAG tags its log line.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	static final String TAG = "GCMDemo";

	/**
	 * The list the adapter shows right now. Item clicks index into it by position, so it must
	 * always be replaced together with the adapter.
	 */
	private List<EventList> eventList = new ArrayList<EventList>();

	/**
	 * A second helper instance, used only for the event list and search queries.
	 */
	private DBHelper dbHelper;
	private EventListAdapter adapter;

	private LinearLayout back_edt_select_layout;
	private ImageView back_edt_select;

    MixpanelAPI mixpanel;

	private UserProfile userData;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_event);

		String projectToken = Constants.PROJECT_TOKEN;
		// The analytics instance is obtained with the application context and the project token
		// from Constants, then records that this page loaded.
		mixpanel = MixpanelAPI.getInstance(this.getApplicationContext(), projectToken);
		mixpanel.track("SelectEvent Page Loaded");

		// Panning instead of resizing keeps the list layout in place while the keyboard is open
		// for the search box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initializeGUI();
	}

	/** Initialize all the needed resources for this activity */
	private void initializeGUI() {
		constant = new Constants();
		session = new SessionManagement(getApplicationContext());
		welvonexDB = new DBHelper(this);
		db = welvonexDB.getReadableDatabase();
		userData = welvonexDB.getUserProfile();
		email = userData.getEmail();
		accessToken = userData.getApi_access_token();
		passcode = userData.getAttendee_passcode();
		gcmRegID = session.getGcmID();
		// The login endpoint is built by joining three Constants parts: base URL, folder and event
		// login path.
		passcodeURL = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
				+ constant.EVENT_LOGIN;
		
		search_edit_event = (EditText) findViewById(R.id.search_edit_event);
		back_edt_select = (ImageView) findViewById(R.id.back_edt_select);
		back_edt_select.setOnClickListener(this);
		back_edt_select_layout = (LinearLayout) findViewById(R.id.back_edt_select_layout);
		back_edt_select_layout.setOnClickListener(this);

		dbHelper = new DBHelper(this);
		// This empty list is replaced a few lines below by the full stored event list.
		eventList = new ArrayList<EventList>();

		event_list = (ListView) findViewById(R.id.event_list);
		// Scrolling and animation caches are turned off for the list view.
		event_list.setScrollingCacheEnabled(false);
		event_list.setAnimationCacheEnabled(false);
		eventList = dbHelper.getEventDetails();
		adapter = new EventListAdapter(this, eventList);
		event_list.setAdapter(adapter);
		
		
		search_edit_event.addTextChangedListener(new TextWatcher() {
			 
            @Override
            public void afterTextChanged(Editable s) {
                 
            }    
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }     
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            	// Reads the field, not the s argument; both hold the same text.
            	String searchString = search_edit_event.getText().toString();
            	
					// equalsIgnoreCase(null) returns false, so only the emptiness test decides the
					// branch. Any non-empty text runs a database search; empty text restores the
					// full list.
					if (!searchString.equalsIgnoreCase("")
							&& !searchString.equalsIgnoreCase(null)) {

						eventList = dbHelper.getSearchEventListDetails(searchString);
						// With zero matches the toast is shown, and the empty list is still bound
						// below, so the list shows nothing.
						if (eventList.size() == 0) {
							Toast.makeText(SelectEventActivity.this,
									"No Events found", Toast.LENGTH_SHORT).show();

						}
					} else {
						eventList = dbHelper.getEventDetails();
					}

					// A fresh adapter is built on every keystroke, so list positions always match
					// eventList, which the item click reads.
					adapter = new EventListAdapter(SelectEventActivity.this,
							eventList);
					event_list.setAdapter(adapter);
            }
	    });

		event_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The position indexes the same eventList the current adapter was built from. For
				// example, after a search for "ab" it refers to the filtered list.
				selectedEventID = eventList.get(position).getEvent_id();

				new SubmitEvent().execute();

			}
		});

		
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		// Returns the stored registration id, or "" after logging when none is saved under
		// PROPERTY_REG_ID.
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}

		return registrationId;

	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		// A private preferences file whose name is this class's simple name.
		return getSharedPreferences(SelectEventActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);

	}

	@Override
	public void onClick(View v) {

		// Either the back image or the layout around it closes the screen with a right-slide
		// transition.
		if (v == back_edt_select_layout || v == back_edt_select) {

			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
		
	}

	/**
	 * Writes the parsed lists off the UI thread, then closes the progress dialog that SubmitEvent
	 * left open and opens the main screen on the stored data.
	 */
	private class SQLiteOperation extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The inserts run on the background thread. The dialog left open by SubmitEvent keeps
			// blocking input until onPostExecute.
			fireSqliteQueries();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			Intent mainIntent = new Intent(SelectEventActivity.this,
					MainActivity.class);
			startActivity(mainIntent);
			// Finishing means Back from the main screen does not come back to event selection.
			finish();
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}

	}

	/**
	 * Replaces the stored event data with every list filled by the last successful SubmitEvent; each list stays empty unless
	 * that response was parsed.
	 */
	private void fireSqliteQueries() {
		// The tables are emptied first, so rows from a previously selected event are not mixed
		// with the new one.
		welvonexDB.clearEventTables();
		welvonexDB.insertEventInfo(eventsList, db);
		welvonexDB.insertAttendeesInfo(attendeesList, db);
		welvonexDB.insertSpeakerInfo(speakerList, db);
		welvonexDB.insertAgendaData(agendaList, db);
		welvonexDB.insertUserNotificationData(userNotificationList, db);
		welvonexDB.insertWallNotificationData(wallNotificationList, db);
		welvonexDB.insertWallCommentData(wallCommentList, db);
		welvonexDB.insertBookmarkedInfo(bookmarkList, db);
	}

	/**
	 * Posts the event login and, on a "success" status, parses the same reply into every list
	 * field before the UI thread continues in onPostExecute.
	 */
	private class SubmitEvent extends AsyncTask<Void, Void, Void> {

		/**
		 * Both start empty. A null reply or a reply without a status key leaves status empty, so
		 * the success branches are skipped.
		 */
		String status = "";
		String message = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// The dialog cannot be cancelled. On the success path, SQLiteOperation.onPostExecute
			// closes it.
			pDialog = new ProgressDialog(SelectEventActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Creating service handler class instance

			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair
					.add(new BasicNameValuePair("api_access_token", accessToken));
			nameValuePair.add(new BasicNameValuePair("event_id",
					selectedEventID));
			nameValuePair.add(new BasicNameValuePair("passcode", passcode));
			nameValuePair.add(new BasicNameValuePair("registration_id",
					gcmRegID));
			nameValuePair.add(new BasicNameValuePair("mobile_os", "android"));

			// Blocks the background thread until the login service replies.
			String jsonStr = sh.makeServiceCall(passcodeURL,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			// A null reply skips JSON parsing, so status stays "" and only the failure toast runs
			// afterward.
			if (jsonStr != null) {

				try {

					JSONObject jsonResult = new JSONObject(jsonStr);
					// getString throws when a key is absent, and the catch keeps whatever was
					// already set. For example, {"status":"success"} with no msg sets status, and
					// message stays "".
					status = jsonResult.getString("status");
					message = jsonResult.getString("msg");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Every parser receives the full reply string and returns its own list from it.
			if (status.equalsIgnoreCase("success")) {
				eventParser = new EventInfoParser();
				eventsList = eventParser.EventInfo_Parser(jsonStr);

				attendeeParser = new AttendeesParser();
				attendeesList = attendeeParser.Attendee_Parser(jsonStr);

				speakerParser = new SpeakerParser();
				speakerList = speakerParser.Speaker_Parser(jsonStr);

				agendaParser = new AgendaParser();
				agendaList = agendaParser.Agenda_Parser(jsonStr);

				BookmarksParser bookmarkParser = new BookmarksParser();
				bookmarkList = bookmarkParser.BookmarksInfo_Parser(jsonStr);

				userNotificationParser = new UserNotificationParser();
				userNotificationList = userNotificationParser
						.userNotification_Parser(jsonStr);

				wallNotificationParser = new WallNotificationsParser();
				wallNotificationList = wallNotificationParser
						.wallNotification_Parser(jsonStr);

				wallCommentParser = new WallCommentParser();
				wallCommentList = wallCommentParser.wallComment_Parser(jsonStr);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (status.equalsIgnoreCase("success")) {
				// The session is re-created with the stored email and password, the access token,
				// the id of the first parsed event (not selectedEventID) and the existing skip
				// flag.
				session.createLoginSession(session.getUserDetails().get(SessionManagement.KEY_EMAIL), session.getUserDetails().get(SessionManagement.KEY_PASSWORD), accessToken, eventsList.get(0).getEvent_id(), session.getSkipFlag());
				// Started only after the lists are filled, because onPostExecute runs after
				// doInBackground returns. It opens the main screen once they are stored.
				new SQLiteOperation().execute();

			} else {
				// Shows the server's msg text; when the reply had none, the toast is empty.
				Toast.makeText(SelectEventActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
