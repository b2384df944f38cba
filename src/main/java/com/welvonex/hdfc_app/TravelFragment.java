/*
 * Shows the user's hotel name from the stored profile and, when online, a grid of travel gallery
 * files fetched from the server. onCreate opens the database, tracks a Mixpanel page-load event,
 * fills the hotel text from DBHelper.getUserProfile and starts GetGalleryDetails. Offline, the
 * grid gets no adapter and stays empty. GetGalleryDetails posts the access token, parses the reply
 * into galleryImageList and sets the grid adapter through travelAdapter. A tap looks the image up
 * in galleryImageList by position, tracks a per-image event and opens GalleryDetailActivity with
 * the file name and title.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.CustomGrid;
import com.welvonex.hdfc_app.data.Gallery;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.TravelParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelFragment extends Activity implements View.OnClickListener {

	private UserProfile userData;
	private SQLiteDatabase db;
	MixpanelAPI mixpanel;
	   
	// Progress Dialog
	private ProgressDialog pDialog;  

	private ImageView back_img_travel;
	String accessToken;

	private LinearLayout back_edt_travel;
	private CustomGrid adapter;
	private TravelParser galleryParser;
	private DBHelper welvonexDB;
	private ConnectionDetector cd;
	private ArrayList<Gallery> galleryDBList;
	TextView room_detail_txt;
	TextView room_mate_txt;
	GridView grid;
	private String getGalleryUrl = "";
	private List<Gallery> galleryList = new ArrayList<Gallery>();
	/**
	 * Replaced by each fetch; the grid adapter and the click handler both index this list, and
	 * they match because onPostExecute rebuilds the adapter from it.
	 */
	private ArrayList<Gallery> galleryImageList = new ArrayList<Gallery>();
	SessionManagement session;
	
	Constants constant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_fragment); 
		
		cd = new ConnectionDetector(getApplicationContext());
		welvonexDB = new DBHelper(this);
		db = welvonexDB.getWritableDatabase(); 
		session = new SessionManagement(TravelFragment.this); 
		accessToken = session.getAccessToken(); 
		constant = new Constants();
		getGalleryUrl = constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+constant.TRAVEL_GALLERY_URL; 
		

	/*
	* Create a new instance of the MixpanelAPI object
	*/
	String projectToken = Constants.PROJECT_TOKEN;
	
			mixpanel = MixpanelAPI.getInstance(TravelFragment.this, projectToken);
	        
			try {
				JSONObject props = new JSONObject();
			    props.put("Name", MainActivity.sname);
			    props.put("Designation", MainActivity.sdesig);
			    props.put("Email", MainActivity.semail);
			    props.put("City", MainActivity.scity); 

	            
	            mixpanel.track("Travel Page Loaded",props);

			} catch (JSONException e) {
				Log.e("MYAPP", "Unable to add properties to JSONObject", e);
			}   
		
		back_img_travel = (ImageView) findViewById(R.id.back_img_travel);  
		back_img_travel.setOnClickListener(this); 
		back_edt_travel= (LinearLayout)findViewById(R.id.back_edt_travel);
		back_edt_travel.setOnClickListener(this);   

		// From here welvonexDB is this second instance, while db still belongs to the helper
		// created earlier in onCreate.
		welvonexDB = new DBHelper(this);
		galleryDBList = new ArrayList<Gallery>();

		// fetching user Profile data from sqlite database
		userData = welvonexDB.getUserProfile();

		 
		room_detail_txt=(TextView)findViewById(R.id.room_detail_txt);
		// A null room detail shows "Hotel Name: N/A"; any other value is appended after the label.
		if( userData.getRoom_detail() != null )
		{
			room_detail_txt.setText("Hotel Name: "+userData.getRoom_detail());	  
		}else
		{
			room_detail_txt.setText("Hotel Name: N/A");	  
		}
		
		room_mate_txt=(TextView)findViewById(R.id.room_mate_txt);

		grid = (GridView) findViewById(R.id.gridview);


		// Nothing backs the grid offline: no fetch runs and no stored gallery is read.
		if(cd.isConnectingToInternet()){
			new GetGalleryDetails().execute();    
		}


		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) { 
				// getting values from selected ListItem 
				Gallery specificImage = galleryImageList.get(position); 


				// The event name varies per image; for example, an image named Beach is tracked as
				// "Gallery Image View - Beach".
				String trackTag = "Gallery Image View - " + specificImage.getName();
				try {
					JSONObject props = new JSONObject();
				    props.put("Name", MainActivity.sname);
				    props.put("Designation", MainActivity.sdesig);
				    props.put("Email", MainActivity.semail);
				    props.put("City", MainActivity.scity); 
		            
		            mixpanel.track(trackTag,props);

				} catch (JSONException e) {
					Log.e("MYAPP", "Unable to add properties to JSONObject", e);
				}   
				
				Intent gallerryDetail = new Intent (TravelFragment.this,GalleryDetailActivity.class);
				gallerryDetail.putExtra("specificImageName",specificImage.getFile_name()); 
				gallerryDetail.putExtra("specificImageTitle",specificImage.getName());
				// The file name, the title and a Checkflag of "gallery" are the only extras
				// passed.
				gallerryDetail.putExtra("Checkflag","gallery");
				startActivity(gallerryDetail);  


			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == back_edt_travel || v== back_img_travel) { 

			// Back only finishes, so the activity below this one on the stack is shown again.
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);

		}

	}

	@Override
	protected void onDestroy() {
		// Both helpers' databases: db is the first helper's writable one.
		db.close();
		welvonexDB.close();
		super.onDestroy();
	}


	/** The grid's adapter for the fetched files; MyTravelListActivity lists them with MyTravelAdapter instead. */
	protected ListAdapter travelAdapter(ArrayList<Gallery> list) {
		// onPostExecute calls this with each fetched list, so a subclass overriding it changes
		// which adapter the grid gets.
		return new CustomGrid(this, list);
	}

	/**
	 * Async task class to get travel gallery details by making HTTP call
	 * */
	private class GetGalleryDetails extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//Showing progress Dialog
			pDialog = new ProgressDialog(TravelFragment.this,R.style.Base_Theme_AppCompat_Dialog_Alert);  
			pDialog.setMessage("Please wait...");
			// Cancelable: Back dismisses the spinner, but the request keeps running and still sets
			// the grid when it returns.
			pDialog.setCancelable(true); 
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();


			// Building parameters
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// Only the token is sent; unlike the survey fetch, there is no event id.
			nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
			// Making a POST request to url and getting response
			String jsonStr = sh.makeServiceCall(getGalleryUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			galleryParser = new TravelParser();
			// Assigned on the worker thread; the main thread reads it in onPostExecute, which runs
			// after doInBackground returns.
			galleryImageList =  galleryParser.Gallery_Parser(jsonStr);  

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

			// Built from the latest response. The grid click handler looks items up in this
			// list by position.
			grid.setAdapter(travelAdapter(galleryImageList));

			// The grid shows this view whenever the adapter has no items.
			grid.setEmptyView(findViewById(android.R.id.empty));

			Log.d("Created URL : ", ">>>>> "+ getGalleryUrl);

		}
	}

}
