/*
 * Lists event videos and plays the chosen one, loading the list from the server when connected and
 * otherwise from the local table. GetVideoDetails fetches and parses in the background. On the UI
 * thread it replaces the stored rows only when the reply's status is success, then binds the
 * table's contents to the list. Tapping a row first reports the view through pushAnalytics when
 * online, then opens YouTube links by id and any other URL as a generic video intent. A Mixpanel
 * event records the page load, and onDestroy flushes it and closes both database helpers.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.VideosListAdapter;
import com.welvonex.hdfc_app.data.Video;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.VideoParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosActivity extends Activity implements View.OnClickListener{
	/**
	 * Endpoints for the list and the view report, built in onCreate before any task can run.
	 */
	private String getVideoUrl = "";
	Constants constant;
	String eventId;
	MixpanelAPI mixpanel;
	private SQLiteDatabase db;
	private ProgressDialog pDialog;
	SessionManagement session;
	private ListView videoList;
	private ArrayList<Video> videosList = new ArrayList<Video>();
	private VideoParser videoParser;
	/**
	 * welvonexDB serves the online path and its writes, while dbHelper serves the offline read;
	 * onDestroy closes both.
	 */
	private DBHelper welvonexDB;
	private VideosListAdapter adapter;

	private List<Video> videoDBList;
	private DBHelper dbHelper;
	private LinearLayout back_videos_layout;
	private String accessToken;
	private ImageView back_img_videos;
	private ConnectionDetector cd;
	/**
	 * Id of the last tapped row, read later by pushAnalytics on its background thread.
	 */
	String videoID = "";
	String videoViewUpdateURL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos);

		cd = new ConnectionDetector(getApplicationContext());
		welvonexDB = new DBHelper(this);
		db = welvonexDB.getWritableDatabase();
		constant = new Constants();
		session = new SessionManagement(getApplicationContext());
		accessToken = session.getAccessToken();
		eventId = session.getEventId();
		videoViewUpdateURL = constant.WEBSERVICE_URL
				+ constant.WEBSERVICE_FOLDER + constant.VIDEO_REPORT;
		getVideoUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
				+ constant.VIDEO_URL;

        String projectToken = Constants.PROJECT_TOKEN;
        mixpanel = MixpanelAPI.getInstance(this.getApplicationContext(), projectToken);
        try {
            JSONObject props = new JSONObject();
            // Profile values come from static fields on MainActivity and are whatever it last set.
            props.put("Name", MainActivity.sname);
            props.put("Designation", MainActivity.sdesig);
            props.put("Email", MainActivity.semail);
            props.put("City", MainActivity.scity);

            mixpanel.track("Videos Page Loaded", props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }

		dbHelper = new DBHelper(this);
		videoDBList = new ArrayList<Video>();
		back_img_videos = (ImageView) findViewById(R.id.back_img_videos);
		back_img_videos.setOnClickListener(this);
		back_videos_layout = (LinearLayout) findViewById(R.id.back_videos_layout);
		back_videos_layout.setOnClickListener(this);
		videoList = (ListView) findViewById(R.id.video_list);
		videoList.setScrollingCacheEnabled(false);
		videoList.setAnimationCacheEnabled(false);
		if (cd.isConnectingToInternet()) {
			new GetVideoDetails().execute();
		} else {
			videoDBList = dbHelper.getVideoList();

			adapter = new VideosListAdapter(this, videoDBList);
			videoList.setAdapter(adapter);
		}
		// adapter stays null until one of the two load paths binds it, but until then the list has
		// no rows to tap.
		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Video specificVideo = adapter.getVideoFromList(position);
				videoID = specificVideo.getId();
				// Any URL containing "youtu" is treated as a YouTube link, which matches both
				// youtube.com and youtu.be hosts.
				Boolean flagUrl=specificVideo.getVideo_url().contains("youtu");
				if(cd.isConnectingToInternet()){
					new pushAnalytics().execute();
				}
				if (flagUrl) {
					String videoUrl=specificVideo.getVideo_url();
					String url[]=videoUrl.split("=");
					String video=url[0];
					// This local shadows the field. The field keeps the list id that pushAnalytics
					// sends. A short link (youtu.be/ID) has no "=": its id is the last path segment.
					String videoID=url.length > 1 ? url[1] : Uri.parse(videoUrl).getLastPathSegment();
					String newID[]=videoID.split("&index");
					String indexPart=newID[0];
					String listParts[] = indexPart.split("&list");
					String youtubeId = listParts[0];
					Log.e("video", youtubeId);

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("vnd.youtube:" + youtubeId));
						Intent intent2 = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://www.youtube.com/watch?v=" + youtubeId));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException ex) {
							startActivity(intent2);
						}
					} catch (ActivityNotFoundException e) {
						Intent objecIntent = new Intent(Intent.ACTION_VIEW);
						objecIntent.setDataAndType(
								Uri.parse(specificVideo.getVideo_url()),
								"video/*");
						startActivity(objecIntent);
					}
				} else {
					Intent objecIntent = new Intent(Intent.ACTION_VIEW);
					objecIntent.setDataAndType(
							Uri.parse(specificVideo.getVideo_url()),
							"video/*");
					startActivity(objecIntent);
				}
				// The slide applies to whichever of the activities above was started.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetVideoDetails extends AsyncTask<Void, Void, Void> {
		/**
		 * Each task instance starts with "", and a reply that cannot be read as JSON with a status
		 * key leaves it that way.
		 */
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			 pDialog = new ProgressDialog(VideosActivity.this, R.style.LoaderTheme);
		        pDialog.setCancelable(false);
		        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("api_access_token",
					accessToken));

            nameValuePair.add(new BasicNameValuePair("event_id",
                    eventId));

			String jsonStr = sh.makeServiceCall(getVideoUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			try {
				status = new JSONObject(jsonStr).getString("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The parser runs whatever the status; its list is only stored when onPostExecute sees
			// success.
			videoParser = new VideoParser();
			videosList = videoParser.Video_Parser(jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			// Clear, insert and re-read all run on the UI thread after the response arrives, so
			// the list shown is what was stored. A failed or error reply keeps the stored videos.
			if (status.equalsIgnoreCase("success")) {
				welvonexDB.clearVideoTable();
				welvonexDB.insertVideoData(videosList, db);
			}
			videoDBList = welvonexDB.getVideoList();

			adapter = new VideosListAdapter(VideosActivity.this, videoDBList);
			videoList.setAdapter(adapter);
			// The view with id android.R.id.empty in the layout is shown whenever the table has no
			// rows.
			videoList.setEmptyView(VideosActivity.this
					.findViewById(android.R.id.empty));
			Log.d("Created URL : ", ">>>>> " + getVideoUrl);

		}
	}

	@Override
	public void onClick(View v) {
		// Both the arrow and the layout around it close the screen with the reverse slide.
		if (v == back_videos_layout || v == back_img_videos) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}


	/**
	 * Reports one view of videoID; the response is only logged and nothing on screen changes.
	 */
	private class pushAnalytics extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token",
					accessToken));
			nameValuePair.add(new BasicNameValuePair("video_id",
					videoID));

            nameValuePair.add(new BasicNameValuePair("event_id",
                    eventId));

			String jsonStr = sh.makeServiceCall(videoViewUpdateURL,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);


		}
	}


    @Override
    protected void onDestroy() {
        // Sends queued Mixpanel events before the screen goes away.
        mixpanel.flush();
        // Each helper was opened separately in onCreate, so each is closed here.
        welvonexDB.close();
        dbHelper.close();
        super.onDestroy();
    }

}
