/*
 * Shows one event's details: name, city, date range, venue, logo, a floor-plan image in a WebView
 * and a marker on a map at the event's coordinates. On create it reads the access token and event
 * id from the session and logs a page-load event to Mixpanel. When a connection is available, a
 * background task fetches the event info, replaces the cached database table and then calls
 * initializeGUI. Otherwise it reads the cached rows straight away. initializeGUI re-reads the rows
 * and calls uiUpdate, which onMapReady also calls, because the map and the data can arrive in
 * either order. Only the first row is displayed.
 */
package com.welvonex.hdfc_app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.data.Events;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.EventInfoParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that both handles clicks on its back views and floor-plan button and receives the
 * asynchronously created GoogleMap.
 */
public class EventInfoActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback  {
	
	private String accessToken;
	String eventId;
	private Typeface typeFace;
	private TextView event_info_heading,event_info_heading2,event_date,event_venue,event_website,event_email,event_desc,event_sub;
	private ImageView event_map_img,back_edt_eventinfo, event_image_organizer;
	private LinearLayout back_edt_eventinfo_layout;
	private Constants constant;
	private SQLiteDatabase db;
	private DBHelper welvonexDB;
	private GoogleMap map;
	private Fragment mapFragment;
	MarkerOptions options;
	private GoogleApiClient client;
	private EventInfoParser eventParser;
	private Double latitude,longitude;
	private String eventInfoHeading, eventDate, eventVenue, eventWebsite, eventEmail, eventDesc,
	               eventLogoURL, uri,map_final_url,event_info_head2,eventSubHeading;
	/**
	 * Starts empty and is set in onCreate from three Constants parts before the fetch task is
	 * started.
	 */
	private String sperate_url="";

	private TextView click_map_link;
	/**
	 * Rows parsed from the latest successful response, held only until they are written to the
	 * database.
	 */
	private ArrayList<Events> eventsList = new ArrayList<Events>();
	/**
	 * Rows read back from the database; uiUpdate shows element 0. It stays null until the offline
	 * branch, the fetch task or initializeGUI loads it.
	 */
	private List<Events> eventsDBList;
	private ProgressDialog pDialog;
	private DBHelper dbHelper;
	private ConnectionDetector cd;
	private Button btnFlourPlan;
	MixpanelAPI mixpanel;
	SessionManagement session;
	LatLng eventLocation;

	private Date d, d1;
	Date d2;

	private WebView imagewebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_info_dhl);

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// onMapReady is called later on the main thread; until then map is null and uiUpdate skips
		// all map work.
		fm.getMapAsync(this);

		String projectToken = Constants.PROJECT_TOKEN;
		mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);

		constant = new Constants();
		cd = new ConnectionDetector(getApplicationContext());

		welvonexDB = new DBHelper(this);
		// This writable handle is the one the fetch task passes to insertEventInfo.
		db = welvonexDB.getWritableDatabase();

		try {

			JSONObject props = new JSONObject();

			// Values are read from MainActivity's static fields as they stand when this screen
			// opens.
			props.put("Name", MainActivity.sname);
			props.put("Designation", MainActivity.sdesig);
			props.put("Email", MainActivity.semail);
			props.put("City", MainActivity.scity);

			mixpanel.track("Event Info Page Loaded", props);

		} catch (JSONException e) {
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}

		session = new SessionManagement(getApplicationContext());
		accessToken = session.getAccessToken();
		eventId = session.getEventId();

		sperate_url=constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+constant.SEPRATE_EVENT_INFO;

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");

		ivImage = (ImageView) findViewById(R.id.logoIv);

		nameTv = (TextView) findViewById(R.id.nameTv);
		nameTv.setTypeface(typeFace);

		cityTv = (TextView) findViewById(R.id.cityTv);
		cityTv.setTypeface(typeFace);

		dateTv = (TextView) findViewById(R.id.dateTv);
		dateTv.setTypeface(typeFace);

		eventvenu = (TextView) findViewById(R.id.eventvenu);
		eventvenu.setTypeface(typeFace);

		btnFlourPlan = (Button) findViewById(R.id.btnFlourPlan);
		btnFlourPlan.setOnClickListener(this);

		imagewebview = (WebView) findViewById(R.id.imagewebview);

		imagewebview.getSettings().setLoadsImagesAutomatically(true);
		imagewebview.getSettings().setBuiltInZoomControls(true);
		imagewebview.getSettings().setUseWideViewPort(true);
		imagewebview.getSettings().setJavaScriptEnabled(true);

		// Online, the views are filled only after the task finishes. Offline, the cached table is
		// read and shown immediately.
		if (cd.isConnectingToInternet()) {
			new Seprate_EventInfo().execute();
		} else {
			welvonexDB = new DBHelper(EventInfoActivity.this);
			db = welvonexDB.getReadableDatabase();
			eventsDBList = welvonexDB.getEventInfo();
			initializeGUI();
		}
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Binds the back views and the description view, reloads the cached rows, then fills the
	 * screen. uiUpdate writes to event_desc, which is bound only here.
	 */
	private void initializeGUI() {

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
		Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Medium.ttf");
		back_edt_eventinfo_layout=(LinearLayout)findViewById(R.id.back_edt_eventinfo_layout);
		back_edt_eventinfo_layout.setOnClickListener(this);
		back_edt_eventinfo = (ImageView) findViewById(R.id.back_edt_eventinfo);
		back_edt_eventinfo.setOnClickListener(this);

		event_info_heading = (TextView) findViewById(R.id.event_info_heading);
		event_info_heading.setTypeface(typeFace);
		event_desc = (TextView) findViewById(R.id.event_desc);
		event_desc.setTypeface(typeFace);
		welvonexDB = new DBHelper(EventInfoActivity.this);
		db = welvonexDB.getReadableDatabase();
		eventsDBList = welvonexDB.getEventInfo();
		uiUpdate();


	}

	/**
	 * Returns the screen width as a percentage of 625 pixels for WebView.setInitialScale. For
	 * example, width 1080 gives 1080/625 = 1.728, times 100 = 172.8, truncated to 172.
	 */
	@SuppressLint("UseValueOf") private int getScale() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		Double val = new Double(width) / new Double(625);
		val = val * 100d;
		return val.intValue();
	}

	/**
	 * Does nothing when the list is empty. When called from onMapReady before any rows are loaded,
	 * the list is null and the exception is caught there.
	 */
	void uiUpdate() {
		if (eventsDBList.size() > 0) {
			eventDesc = eventsDBList.get(0).getEvent_description();
			event_desc.setText(eventDesc);
			String start_date = eventsDBList.get(0).getEvent_start();
			String end_date = eventsDBList.get(0).getEvent_end();

			// Start and end dates must arrive as year-month-day strings such as "2016-03-21"; only
			// the date part is used.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			try {
				d1 = f.parse(start_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long milliseconds_start = d1.getTime();

			try {
				d2 = f.parse(end_date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long milliseconds_end = d2.getTime();


			SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd yyyy");
			String dateString = formatter.format(new Date(milliseconds_start));
			String enddateString = formatter.format(new Date(milliseconds_end));

			// Both ends of the shown range use ordinal days, e.g. "March 21st 2016 - March 23rd
			// 2016".
			String tv1=getFormattedDate(d1);

			String tv2=getFormattedDate(d2);

			nameTv.setText(eventsDBList.get(0).getEvent_name());

			dateTv.setText(tv1+" - "+tv2);

			cityTv.setText(eventsDBList.get(0).getEvent_city());
			eventvenu.setText("Venue:- "+ eventsDBList.get(0).getEvent_location());

			// Full image URLs are the service base URL, a path constant and the file name stored
			// in the row. map_final_url is also what the floor-plan button passes on.
			map_final_url=constant.WEBSERVICE_URL+constant.FLOUR_IMAGE+eventsDBList.get(0).getFloor_plan();
			String image_final_url = constant.WEBSERVICE_URL + constant.EVENT_LOGO_URL +
					eventsDBList.get(0).getEvent_logo();

			PicassoTrustAll.getInstance(this)
					.load(image_final_url)
					.placeholder(R.color.gray)
					.into(ivImage);
			imagewebview.setInitialScale(getScale());
			imagewebview.loadUrl(map_final_url);

			// Coordinates are stored as strings. A non-numeric value throws NumberFormatException,
			// which onMapReady catches and prints.
			double latitude1 = Double.parseDouble(eventsDBList.get(0).getEvent_latitude());
			double longitude1 = Double.parseDouble(eventsDBList.get(0).getEvent_longitude());

			position = new LatLng(latitude1, longitude1);
			// The map may not be ready yet; onMapReady runs this again once it is
			if (map != null) {
				CameraUpdate updatePosition1 = CameraUpdateFactory.newLatLng(position);

				map.moveCamera(updatePosition1);

				options = new MarkerOptions();
				options.position(position);
				options.title("Venue");
				options.snippet(eventsDBList.get(0).getEvent_location());
				map.addMarker(options);

				CameraUpdate updatePosition = CameraUpdateFactory.newLatLng(position);
				CameraUpdate updateZoom = CameraUpdateFactory.zoomBy(2.0f);

				map.moveCamera(updatePosition);
				map.animateCamera(updateZoom);

				map.addMarker(new MarkerOptions().position(position)).setVisible(true);
				// This jump to zoom 15 and the two-second animation to zoom 16 decide the final
				// view, replacing the earlier zoomBy step.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						position, 15.0f));
				map.animateCamera(CameraUpdateFactory.zoomTo(16.0f),2000, null);
				// Disable zoom controls, compass and my-location button
				map.getUiSettings().setZoomControlsEnabled(false);
				map.getUiSettings().setCompassEnabled(false);
				map.getUiSettings().setMyLocationButtonEnabled(false);
			}

			String xtra2_final_url = constant.WEBSERVICE_URL+constant.EVENT_IMAGE+eventsDBList.get(0).getXtra2();

		}
	}

	TextView eventvenu;

	ImageView ivImage;
	TextView nameTv;
	TextView cityTv;
	TextView dateTv;


	LatLng position;



	/**
	 * Picks the English ordinal suffix from the day of month. Days 10 to 19 map to case 0, so 11,
	 * 12 and 13 get "th". Other days use their last digit: 1 → "st", 22 → "nd", 23 → "rd", 31 →
	 * "st". Month names follow the default locale.
	 */
	public String getFormattedDate(Date dateobj) {

		String returnedDateFormat = null;

		Calendar cal = Calendar.getInstance();
		cal.setTime(dateobj);
		int date = cal.get(Calendar.DATE);

		switch (date / 10 == 1 ? 0 : date % 10) {
			case 1:
				returnedDateFormat=	new SimpleDateFormat("MMMM d'st' yyyy").format(dateobj);
				break;
			case 2:
				returnedDateFormat= new SimpleDateFormat("MMMM d'nd' yyyy").format(dateobj);
				break;
			case 3:
				returnedDateFormat=	new SimpleDateFormat("MMMM d'rd' yyyy").format(dateobj);
				break;
			default:
				returnedDateFormat=	new SimpleDateFormat("MMMM d'th' yyyy").format(dateobj);
				break;
		}
		return returnedDateFormat;
	}


	/**
	 * Fetches this event's info from the web service and refreshes the cached table, showing a
	 * non-cancelable spinner while it runs.
	 */
	private class Seprate_EventInfo extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObj = null;
		String status="",status_msg="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EventInfoActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The second call overrides the first, so the thread ends at the more favorable
			// background priority.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));

			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			// Sends the access token and event id as name-value pairs. A null response leaves
			// status empty.
			String jsonStr = sh.makeServiceCall(sperate_url, 2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {

				try {
					jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");
					status_msg = jsonObj.getString("msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// status remains empty when the response is null or lacks "status" or "msg", so the
			// cache and eventsDBList stay unchanged.
			if (status.equalsIgnoreCase("success")) {

				eventParser = new EventInfoParser();
				eventsList = eventParser.EventInfo_Parser(jsonStr);

				// Clearing before inserting leaves the table holding only the latest response.
				// eventsDBList is assigned here on the worker thread and read on the main thread
				// after onPostExecute.
				welvonexDB.clearEventInfoTable();
				welvonexDB.insertEventInfo(eventsList, db);

				eventsDBList = welvonexDB.getEventInfo();

			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is dismissed and nulled here, so the later null checks in both branches
			// find nothing left to dismiss.
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			// Only "success" fills the screen. For "error" or any other status, the views keep
			// their layout defaults and the back views are never given a click listener, since
			// initializeGUI binds them.
			if (status.equalsIgnoreCase("success")) {
				if (pDialog != null) {
					pDialog.dismiss();

					pDialog = null;
				}

				initializeGUI();

			}else if(status.equalsIgnoreCase("error")){
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference; the back views match only after initializeGUI has bound
		// these fields.
		if (v == back_edt_eventinfo || v== back_edt_eventinfo_layout) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}else if (v == btnFlourPlan) {

			Intent privacyIntent = new Intent(EventInfoActivity.this, FloorPlanActivity.class);
			// map_final_url is null if uiUpdate has not yet shown a row, so FloorPlanActivity then
			// gets no URL.
			privacyIntent.putExtra("mapUrl",map_final_url);
			startActivity(privacyIntent);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Stores the map before calling uiUpdate so it can place the marker and camera if rows are
		// already loaded; any exception from missing or bad data is printed and ignored.
		map = googleMap;
		try{

			uiUpdate();

		}catch(Exception e){
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a spinner still showing when the activity is destroyed, for example if it
		// closes before the fetch task finishes.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}




}
