/*
 * Loads the hotel description for the current event from a web service and shows it as HTML in a
 * WebView. onCreate reads the event id from the session and builds the endpoint URL, then starts a
 * background task. The task posts the id, reads status and msg from the JSON reply, and on success
 * hands the raw reply to HotelInfoParser. Back on the UI thread it renders the first parsed entry,
 * shows a fallback line when the list is empty, or toasts the server message on error. onDestroy
 * dismisses any remaining dialog and closes the database helper.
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

import com.welvonex.hdfc_app.data.EventsGeneral;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.HotelInfoParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelInfoActivity extends Activity implements View.OnClickListener{
	
	WebView webviewSponsors;
	private ConnectionDetector cd;
	    
	  private TextView txtDepartureinfo;
	  HotelInfoParser hotelInfoParser;
	    private  String hotelInfoUrl="";
	  
	  private ProgressDialog pDialog;
	  private  SessionManagement session;
	  private String eventId;
	  private  DBHelper welvonexDB;
	  private  SQLiteDatabase db;
	  Constants constant;
	  ImageView back_agenda_detail;
	  private LinearLayout back_edt_layout;
	  /**
	   * Starts empty so the size check in onPostExecute still works when the fetch fails and no
	   * parsing runs.
	   */
	  private ArrayList<EventsGeneral> hotelInfoList = new ArrayList<EventsGeneral>();
	  private ImageView back_edt_profile;
	  
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the departure layout; only the header text set below marks this as the hotel
		// screen.
		setContentView(R.layout.activity_info_departure);
		cd = new ConnectionDetector(getApplicationContext());
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/NotoSans-Light.ttf");
		txtDepartureinfo=(TextView)findViewById(R.id.txtDepartureinfo);
		back_agenda_detail=(ImageView)findViewById(R.id.back_agenda_detail);
		
		back_agenda_detail.setOnClickListener(this);
		
		TextView InfoHeader=(TextView)findViewById(R.id.InfoHeader);
		InfoHeader.setText("About Hotel");
		InfoHeader.setTypeface(typeFace);
	    
	    webviewSponsors=(WebView)findViewById(R.id.webviewSponsors);

	    // Scripts embedded in the server's HTML will run in this WebView.
	    webviewSponsors.getSettings().setJavaScriptEnabled(true);

	    webviewSponsors.setBackgroundColor(Color.TRANSPARENT);
	    
	    webviewSponsors.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	    
	    welvonexDB=new DBHelper(this);
	    db=welvonexDB.getWritableDatabase();
	    constant=new Constants();
	    session=new SessionManagement(this.getApplicationContext());
	    // Must be read before the task starts, because doInBackground sends it as event_id.
	    eventId=session.getEventId();		
	    
	    back_edt_profile=(ImageView)findViewById(R.id.back_img_agenda);
	    
	    LinearLayout signup=(LinearLayout)findViewById(R.id.activity_info_departure);
	    
	    // The endpoint is the base URL plus the folder plus about_hotel, with the first two taken
	    // from Constants.
	    hotelInfoUrl=constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+"about_hotel";
	    
	    // Started last in onCreate, once eventId and hotelInfoUrl are both set, since
	    // doInBackground reads both.
	    new WeddingInfo().execute();
	}
		
		
	
	
	private class WeddingInfo extends	AsyncTask<Void, Void, Void>{
		/**
		 * status and statusMsg are written on the background thread and read in onPostExecute,
		 * which AsyncTask runs after doInBackground returns. A null reply or malformed JSON leaves
		 * status at "", which reaches the last branch of onPostExecute.
		 */
		JSONObject jsonObj = null;
		String status = "";

		String statusMsg = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HotelInfoActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			// Not cancelable, so it stays until onPostExecute (or leaving the screen) dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			android.os.Process
			.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));
			// request type 2 is a POST call in ServiceHandler
			String jsonStr = sh.makeServiceCall(hotelInfoUrl,2,nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					
					jsonObj = new JSONObject(jsonStr);
					// getString throws when a key is missing; a reply that has status but no msg
					// still sets status before the exception, so parsing goes ahead with an empty
					// message.
					status = jsonObj.getString("status");
					statusMsg = jsonObj.getString("msg");
					
				} catch (JSONException e) {
					e.printStackTrace();

				}
			} 

			// Parsing runs only for a success status, so hotelInfoList keeps its initial empty
			// list otherwise.
			if(status.equalsIgnoreCase("success")){
				hotelInfoParser=new HotelInfoParser();
				hotelInfoList=hotelInfoParser.hotelInfo_Parser(jsonStr);
								
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Status is compared case-insensitively. Any other value, including the empty default,
			// only dismisses the dialog.
			if(status.equalsIgnoreCase("success")){
				if(pDialog != null){
					pDialog.dismiss();
					pDialog=null;
				}
				// Only the first entry is shown; with three parsed entries, items 1 and 2 are
				// ignored.
				if(hotelInfoList.size()>0){
					
					String data=hotelInfoList.get(0).getEvent_description().toString();
				    // Given an empty base URL, HTML mime type and UTF-8 encoding, the description
				    // string is rendered as markup.
				    webviewSponsors.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
					
					
				} 
				else
				{
					txtDepartureinfo.setText("Location detail not available");
				}

		}
			else if(status.equalsIgnoreCase("error")){
				if(pDialog != null){
					pDialog.dismiss();
					pDialog=null;
				}
				// Shows the server's msg text, which stays "" if the reply had no msg key.
				Toast.makeText(getBaseContext(), ""+statusMsg,
						Toast.LENGTH_LONG).show();

			}
			else if(pDialog != null){
				// No usable response: don't leave the non-cancelable dialog showing
				pDialog.dismiss();
				pDialog=null;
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
		// Releases the helper whose writable database was opened in onCreate.
		welvonexDB.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; other views sent here do nothing.
		if(v==back_agenda_detail){
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
	}
}
