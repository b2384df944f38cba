/*
 * Fetches the city description for the current event and displays it as HTML in a WebView, reusing
 * the departure layout under an About City header. onCreate takes the event id from the session
 * and composes the about_city URL, then starts a background task. The task posts the id, reads
 * status and msg, and parses the raw reply with AboutLocationParser only on success. onPostExecute
 * renders the first parsed entry, writes a fallback message when nothing parsed, or toasts the
 * server message on error, dismissing the blocking progress dialog in each branch. onDestroy
 * dismisses any dialog still showing and closes the database helper.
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

import com.welvonex.hdfc_app.data.AboutLocation;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.AboutLocationParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAboutLocationActivity extends Activity implements View.OnClickListener{
	
	WebView webviewSponsors;
	private ConnectionDetector cd;
	    
	  private TextView txtDepartureinfo;
	  AboutLocationParser aboutLocationParser;
	    private  String aboutLocationUrl="";
	  
	  private ProgressDialog pDialog;
	  private  SessionManagement session;
	  private String eventId;
	  private  DBHelper welvonexDB;
	  private  SQLiteDatabase db;
	  Constants constant;
	  ImageView back_agenda_detail;
	  private LinearLayout back_edt_layout;
	  /**
	   * The initial empty list keeps the size check valid when parsing is skipped.
	   */
	  private ArrayList<AboutLocation> aboutLocationList = new ArrayList<AboutLocation>();
	  private ImageView back_edt_profile;
	  
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_departure);
		cd = new ConnectionDetector(getApplicationContext());
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/NotoSans-Light.ttf");
		txtDepartureinfo=(TextView)findViewById(R.id.txtDepartureinfo);
		back_agenda_detail=(ImageView)findViewById(R.id.back_agenda_detail);
		
		back_agenda_detail.setOnClickListener(this);
		
		TextView InfoHeader=(TextView)findViewById(R.id.InfoHeader);
		InfoHeader.setText("About City");
		InfoHeader.setTypeface(typeFace);
	    
	    webviewSponsors=(WebView)findViewById(R.id.webviewSponsors);

	    // With JavaScript on, scripts inside the returned HTML execute.
	    webviewSponsors.getSettings().setJavaScriptEnabled(true);

	    webviewSponsors.setBackgroundColor(Color.TRANSPARENT);
	    
	    webviewSponsors.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	    
	    welvonexDB=new DBHelper(this);
	    db=welvonexDB.getWritableDatabase();
	    constant=new Constants();
	    session=new SessionManagement(this.getApplicationContext());
	    // Read here, before the execute call below, since the background task posts this value.
	    eventId=session.getEventId();		
	    
	    back_edt_profile=(ImageView)findViewById(R.id.back_img_agenda);
	    
	    LinearLayout signup=(LinearLayout)findViewById(R.id.activity_info_departure);
	    
	    // The endpoint is the base URL plus the folder plus about_city, the first two from
	    // Constants.
	    aboutLocationUrl=constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+"about_city";
	    
	    // Started last in onCreate, once eventId and the URL are both set.
	    new WeddingInfo().execute();
	}
		
		
	
	
	private class WeddingInfo extends	AsyncTask<Void, Void, Void>{
		/**
		 * status defaults to "", so a null reply or unparseable JSON drops to the final branch of
		 * onPostExecute, which only dismisses the dialog.
		 */
		JSONObject jsonObj = null;
		String status = "";

		String statusMsg = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InfoAboutLocationActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			// The user cannot dismiss this dialog. Only onPostExecute (or leaving the screen) removes it.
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
			String jsonStr = sh.makeServiceCall(aboutLocationUrl,2,nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					
					jsonObj = new JSONObject(jsonStr);
					// If msg is missing, the exception comes after status was set, so a success
					// reply without msg still gets parsed.
					status = jsonObj.getString("status");
					statusMsg = jsonObj.getString("msg");
					
				} catch (JSONException e) {
					e.printStackTrace();

				}
			} 

			if(status.equalsIgnoreCase("success")){
				aboutLocationParser=new AboutLocationParser();
				// The parser receives the full reply string, not jsonObj, and its result replaces
				// the empty list.
				aboutLocationList=aboutLocationParser.aboutLocation_Parser(jsonStr);
								
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Case-insensitive match. Statuses other than success or error, including "", only
			// dismiss the dialog.
			if(status.equalsIgnoreCase("success")){
				if(pDialog != null){
					pDialog.dismiss();
					pDialog=null;
				}
				// Only index 0 is used; any further entries are dropped.
				if(aboutLocationList.size()>0){
					
					String data=aboutLocationList.get(0).getAbout_location().toString();
				    // With an empty base URL and UTF-8 encoding, the about text is rendered as
				    // HTML markup.
				    webviewSponsors.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
					
					
				} 
				else
				{
					// The fallback text goes to the TextView while the WebView stays empty.
					txtDepartureinfo.setText("Location detail not available");
				}

		}
			else if(status.equalsIgnoreCase("error")){
				if(pDialog != null){
					pDialog.dismiss();
					pDialog=null;
				}
				// The toast text is the server's msg, or "" when that key was absent.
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
		welvonexDB.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Handles the back arrow only; no other view is registered with this listener.
		if(v==back_agenda_detail){
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
	}
}
