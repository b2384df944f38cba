/*
 * Fetches weather details from a web service and shows the city, date, minimum and maximum.
 * onCreate builds the request URL from Constants, binds the text views with one asset font and
 * starts GetWeather. GetWeather shows a non-cancelable progress dialog, posts with an empty
 * parameter list through ServiceHandler, and copies the reply's fields into activity fields. Its
 * onPostExecute fills the views only when the status is "success". The shared pDialog field can be
 * closed by the task, onStop or onDestroy, so each of them checks for null and clears it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener{

	private ConnectionDetector cd;
	private SQLiteDatabase db;
	private DBHelper welvonexDB;
	private Spinner firstans_list_spinner,secondans_list_spinner;
	private ProgressDialog pDialog;
	private SessionManagement session;
	private Button btnConverter;
	
	Constants constant;
	private String eventId;

	private String weatherURL = "";
	/**
	 * error holds the reply's "status" value, not an error flag; it starts as "" so a failed parse
	 * leaves the views unchanged.
	 */
	String error = "", msg = "";
	/**
	 * These and the next line's fields are written in doInBackground and read in onPostExecute;
	 * AsyncTask makes those background writes visible to the UI-thread callback.
	 */
	private String quesRate1, quesRate2, temp, amount,cityname;
	private String minValue, maxValue,Date_time;

	// back button
	LinearLayout back_edt_livepoll_layout;
	private ImageView back_edt_profile;
	TextView txtmax, txtmin, txtdate, txttemp, txtHeader,txtCity;
	String city,countryCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);

		// One font is loaded from assets and applied to every bound text view.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/NotoSans-Light.ttf");

		cd = new ConnectionDetector(getApplicationContext());
		// /// header part
		back_edt_livepoll_layout = (LinearLayout) findViewById(R.id.back_edt_livepoll_layout);
		back_edt_livepoll_layout.setOnClickListener(this);
		welvonexDB = new DBHelper(WeatherActivity.this);
		db = welvonexDB.getWritableDatabase();

		constant = new Constants();
		session = new SessionManagement(getApplicationContext());

		// URL
		weatherURL = constant.WEBSERVICE_URL
				+ constant.WEBSERVICE_FOLDER + "weather_details";

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setTypeface(typeFace);
		txtmin = (TextView) findViewById(R.id.min);
		txtmin.setTypeface(typeFace);
		txtmax = (TextView) findViewById(R.id.max);
		txtmax.setTypeface(typeFace);
		txttemp = (TextView) findViewById(R.id.temp);
		txttemp.setTypeface(typeFace);
		txtdate = (TextView) findViewById(R.id.txtdate);
		txtdate.setTypeface(typeFace);
		txtCity = (TextView)findViewById(R.id.txtCity);
		txtCity.setTypeface(typeFace);
		// The task starts only after every view it writes in onPostExecute has been bound.
		new GetWeather().execute();
		LinearLayout linearHeader = (LinearLayout) findViewById(R.id.linearHeader);

		final ArrayList<String> list1 = new ArrayList<String>();
		final ArrayList<String> list2 = new ArrayList<String>();

	}

	@Override
	public void onClick(View v) {
		if (v == back_edt_livepoll_layout) {

			finish();
			// Plays a slide animation for the exit in place of the default transition.
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);

		} else if (v == btnConverter) {
			new GetWeather().execute();

		}
	}

	public class GetWeather extends AsyncTask<String, String, JSONObject> {
		String json1 = "";
		InputStream is = null;

		JSONObject json = null;
		JSONObject status;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog lives in an activity field so the lifecycle callbacks can close it if the
			// task is still running.
			pDialog = new ProgressDialog(WeatherActivity.this ,R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePair = new ArrayList<>();

			// Making a request to url and getting response

			String jsonStr = sh.makeServiceCall(weatherURL,
					2, nameValuePair);
			Log.d("Response: ", "> " + jsonStr);

			try {
				json = new JSONObject(jsonStr);
				error = json.getString("status");
				msg = json.getString("msg");
				 Date_time=json.getString("date_time");
				 minValue=json.getString("min");
				 maxValue=json.getString("max");
				 cityname=json.getString("cityname");
				
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
						
				
			
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The null check covers onStop or onDestroy having already closed and cleared the
			// dialog.
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}

			if (error.equalsIgnoreCase("success")) {
				// The temperature view shows the max value with a degree sign, e.g. "31" becomes
				// "31°".
				txttemp.setText(maxValue + "\u00b0");
				txtmax.setText(maxValue);
				txtmin.setText(minValue);
				txtdate.setText(Date_time);
				txtCity.setText(cityname);
				
			}
			
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the non-cancelable dialog once the screen is no longer visible; nulling it keeps
		// the later checks from dismissing it twice.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}

	}

	// dismiss the progress dialog if it is still open
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
}
