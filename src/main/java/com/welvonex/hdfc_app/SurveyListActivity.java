/*
 * Lists the event's surveys, fetching them from the server when online and otherwise reading the
 * copy kept in the local survey table. onCreate opens the database and tracks a Mixpanel page-load
 * event with the user fields held statically by MainActivity. It then either starts
 * GetSurveyDetails or builds the adapter straight from the database. GetSurveyDetails posts the
 * session token and event id, and on a success status replaces the stored surveys; the list is
 * then rebuilt from the database, so it always shows table contents rather than the parsed
 * response. Tapping a row opens SurveyActivity with that survey's URL.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.SurveysListAdapter;
import com.welvonex.hdfc_app.data.Survey;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.SurveyParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListActivity extends Activity implements View.OnClickListener {
	// Progress Dialog
	private ProgressDialog pDialog;   
	private ImageView back_img_videos;
	private LinearLayout back_videos_layout;
	  

	private SurveysListAdapter adapter;
	private ListView surveyList;
	private String getSurveyUrl = "";
	/**
	 * Filled by the parser on the worker thread; onPostExecute stores it only after a success
	 * status.
	 */
	private ArrayList<Survey> surveysList = new ArrayList<Survey>();
	/**
	 * Holds whatever the table contains at display time; the adapter is built over this list.
	 */
	private List<Survey> surveyDBList;

	private SurveyParser surveyParser;
	/**
	 * Both welvonexDB and this helper are DBHelper instances: welvonexDB does the fetch-time
	 * writes and reads, this one only the offline read, and onDestroy closes both.
	 */
	private DBHelper dbHelper;
	SessionManagement session;

	private ConnectionDetector cd;
	private String accessToken;
	String eventId;
	private SQLiteDatabase db;
	private DBHelper welvonexDB;

	Constants constant;
	MixpanelAPI mixpanel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_surveylist); 
		

		cd = new ConnectionDetector(getApplicationContext()); 

		session = new SessionManagement(getApplicationContext()); 
		 accessToken = session.getAccessToken();
		 eventId = session.getEventId(); 

			welvonexDB = new DBHelper(this);
			// Opened writable because onPostExecute passes this handle to insertSurveyData.
			db = welvonexDB.getWritableDatabase(); 

		constant = new Constants();
		getSurveyUrl = constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+constant.GET_SURVEY_LIST;

	/*
	* Create a new instance of the MixpanelAPI object
	*/
	String projectToken = Constants.PROJECT_TOKEN;
	
			mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);
	        
			try {
				JSONObject props = new JSONObject();
			    // These are static fields of MainActivity and carry whatever it last set.
			    props.put("Name", MainActivity.sname);
			    props.put("Designation", MainActivity.sdesig);
			    props.put("Email", MainActivity.semail);
			    props.put("City", MainActivity.scity); 

				mixpanel.track("Surveys Page Loaded",props);

			} catch (JSONException e) {
				Log.e("MYAPP", "Unable to add properties to JSONObject", e);
			}   
	        
	        
		dbHelper = new DBHelper(this);  
		surveyDBList = new ArrayList<Survey>();

		back_img_videos = (ImageView)findViewById(R.id.back_img_videos);
		back_img_videos.setOnClickListener(this);
		back_videos_layout= (LinearLayout)findViewById(R.id.back_videos_layout);
		back_videos_layout.setOnClickListener(this); 

		surveyList = (ListView)findViewById(R.id.video_list);
		surveyList.setScrollingCacheEnabled(false);
		surveyList .setAnimationCacheEnabled(false);

		//Calling async task to get display content
		if(cd.isConnectingToInternet()){
			new GetSurveyDetails().execute();
		}else
		{
			// Offline, the list shows the surveys from the last successful fetch; no empty view is
			// set on this path.
			surveyDBList = dbHelper.getSurveyList();
			adapter= new SurveysListAdapter(SurveyListActivity.this, surveyDBList);  
			surveyList.setAdapter(adapter);		
		}

		surveyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) { 
				// getting values from selected ListItem 
				Survey specificSurvey = adapter.getSurveyFromList(position); 
				String surveyUrl =  specificSurvey.getSurvey_url();
				
				Intent surveyIntent = new Intent(SurveyListActivity.this, SurveyActivity.class);
				// Only surveyUrl and page are passed, so SurveyActivity finds no scoreID extra.
				surveyIntent.putExtra("surveyUrl",surveyUrl); 
				surveyIntent.putExtra("page","survey"); 
				startActivity(surveyIntent); 
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == back_videos_layout || v== back_img_videos) {
			finish();
			// Back finishes this screen and starts MainActivity by an explicit Intent instead of
			// returning through the back stack.
			Intent mainIntent = new Intent(SurveyListActivity.this, MainActivity.class); 
			startActivity(mainIntent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		} 

	}

	/**
	 * Async task class to get survey details by making HTTP call
	 * */
	private class GetSurveyDetails extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays empty when the response is missing or has no status string, and an empty status
		 * leaves the stored table untouched.
		 */
		String status = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//Showing progress Dialog
			pDialog = new ProgressDialog(SurveyListActivity.this,R.style.LoaderTheme);  
			// Not cancelable, so the spinner blocks the screen until onPostExecute or onDestroy
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();


			// Building parameters
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			// Making a POST request to url and getting response
			String jsonStr = sh.makeServiceCall(getSurveyUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			try {
				// A null or malformed response throws here and is caught, leaving status empty.
				status = new JSONObject(jsonStr).getString("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			surveyParser = new SurveyParser();
			// Parsed whatever the status; the result is stored only when the status is success.
			surveysList =  surveyParser.Survey_Parser(jsonStr);  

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

			// Order matters: clear, insert, then reread. The table then mirrors only the latest
			// successful response; a failed or error reply keeps the offline list.
			if (status.equalsIgnoreCase("success")) {
				welvonexDB.clearSurveyTable();

				welvonexDB.insertSurveyData(surveysList, db);
			}
			
			// Read back even after a failure, so the list then shows the surveys stored earlier.
			surveyDBList = welvonexDB.getSurveyList();
			
			adapter= new SurveysListAdapter(SurveyListActivity.this, surveyDBList);  
			surveyList.setAdapter(adapter);

			// The ListView shows this view whenever the adapter has no rows.
			surveyList.setEmptyView(findViewById(android.R.id.empty));

			Log.d("Created URL : ", ">>>>> "+ getSurveyUrl);

		}
	}

	/////////////////////////// Activity Life Cycle methods //////////////////////////////////
	@Override
	protected void onDestroy() {
		
		// flush sends the queued Mixpanel events before the activity is destroyed.
		mixpanel.flush();
		// A fetch still running would leave its dialog's window behind.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		welvonexDB.close();
		dbHelper.close();
		super.onDestroy();

	}

}
