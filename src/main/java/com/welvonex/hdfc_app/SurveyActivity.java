/*
 * Shows one survey page in a WebView and, when online, reports the view to the score-report
 * service in the background. onCreate reads the surveyUrl, page and scoreID extras and starts
 * pushAnalytics if a connection is detected. It then sets up the WebView with CustomWebViewClient
 * and loads the URL behind a spinner. CustomWebViewClient keeps followed links inside the WebView,
 * hands tel: links to the dialer and dismisses the spinner when a page finishes. onDestroy also
 * dismisses the spinner if no page finished first, and the shared pDialog field is nulled by
 * whichever of the two runs first.
 */
package com.welvonex.hdfc_app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SurveyActivity extends Activity implements View.OnClickListener {
	private WebView browser; 
	/**
	 * Replaced in onCreate by the surveyUrl extra before anything reads it.
	 */
	private String url=" ";
	private ImageView back_edt_survey;
	private ProgressDialog pDialog;

	SessionManagement session;
	private String accessToken;
	private ProgressDialog pDialogDownload;

	private LinearLayout back_edt_survey_layout;
	private ConnectionDetector cd;
	/**
	 * Sent as score_card_id by pushAnalytics; SurveyListActivity starts this screen with only the
	 * surveyUrl and page extras.
	 */
	private String scoreID = "";
	String docID;
	String scoreViewUpdateURL = "";

	Constants constant = new Constants();
	String page = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey); 

		// getExtras() returns null when the Intent carries no extras, so this screen must be
		// started with at least one extra.
		url = getIntent().getExtras().getString("surveyUrl");
		page = getIntent().getExtras().getString("page");
		scoreID = getIntent().getExtras().getString("scoreID");

		session = new SessionManagement(getApplicationContext());
		accessToken = session.getAccessToken(); 

		cd = new ConnectionDetector(getApplicationContext());

		// Built here before pushAnalytics is started, because its background thread reads this
		// field along with accessToken and scoreID.
		scoreViewUpdateURL = constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+constant.SCORE_REPORT; 

		// The view is reported only while connected; offline it is neither sent nor queued.
		if(cd.isConnectingToInternet()){
			new pushAnalytics().execute(); 
		}

		back_edt_survey= (ImageView)findViewById(R.id.back_edt_survey);
		back_edt_survey.setOnClickListener(this);
		back_edt_survey_layout= (LinearLayout)findViewById(R.id.back_edt_survey_layout);
		back_edt_survey_layout.setOnClickListener(this);

		//-----------------Service URL load ---------------//
		browser = (WebView) findViewById(R.id.webviewSponsors);

		browser.getSettings().setLoadsImagesAutomatically(true);
		browser.getSettings().setJavaScriptEnabled(true);
		// scrolling style
		browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		browser.setBackgroundColor(Color.TRANSPARENT);
		// Set WebView Client
		browser.setWebViewClient(new CustomWebViewClient());
		WebSettings settings = browser.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// to clear the cached sponsors
		browser.clearCache(true); 
		// loading url
		browser.loadUrl(url); 
		// creating progress dialog
		pDialog = new ProgressDialog(this,R.style.LoaderTheme); 
		// Back dismisses only the spinner; the page keeps loading.
		pDialog.setCancelable(true); 
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		// showing progress dialog
		pDialog.show();

		if (url != null) {
			pDialog.show();
		}

	}

	@Override
	public void onClick(View v) {
		// Both the arrow image and the layout around it close the screen with a slide-out-to-right
		// animation.
		if (v == back_edt_survey || v== back_edt_survey_layout) { 

			finish(); 
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when onPageFinished already dismissed it; otherwise the dialog is still attached to
		// this activity's window.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}

	}

	private class CustomWebViewClient extends WebViewClient { 
		/**
		 * Runs for every page, but only the first finish finds pDialog set, so later navigations
		 * show no spinner.
		 */
		@Override
		public void onPageFinished(WebView view, String url) { 
			// Dismiss the progress dialog
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			} 
		} 
		// ###################### URL Override Loading ##################
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			// Phone links open the dialer, everything else stays in the WebView
			if (url.startsWith("tel:")) {
				// ACTION_DIAL only fills in the number in the dialer and needs no call permission;
				// the reload afterwards refreshes the page still shown.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				view.clearCache(true);
				view.reload();
			} else {
				view.clearCache(true); 
				view.loadUrl(url);
			}
			// Returning true means the WebView does not navigate by itself; for non-tel links the
			// loadUrl above does the navigating.
			return true;
		} 
	}  

	/**
	 * Async task that reports the score card view by making HTTP call
	 * */
	private class pushAnalytics extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();


			// Building parameters
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// The pairs form the body sent to scoreViewUpdateURL; both values were read in
			// onCreate before execute().
			nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
			nameValuePair.add(new BasicNameValuePair("score_card_id", scoreID));

			// Making a POST request to url and getting response
			String jsonStr = sh.makeServiceCall(scoreViewUpdateURL,
					2, nameValuePair);

			// The response is only logged; the screen neither waits for it nor reads it.
			Log.d("Response: ", "> " + jsonStr);


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}




}
