/*
 * Loads contact details for the current event and shows the first entry's description as HTML in a
 * WebView. initializeGUI builds the request URL from Constants and reads the access token through
 * SessionManagement. It starts GetContactDetails only when a connection exists and shows a toast
 * otherwise. The task posts the token and event id, parses the reply with ContactUsParser, and
 * onPostExecute renders the HTML and installs InternalWebViewClient for link handling. The back
 * image and its layout both finish this screen and start MainActivity.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.data.ContactUs;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.ContactUsParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContactUsActivity extends Activity implements View.OnClickListener {

	private ImageView back_edt_profile;
	private LinearLayout back_edt_layout;

	private String accessToken;
	SessionManagement session;

	Typeface typeFace;

	ProgressDialog pDialog;

	Constants constant;

	private ContactUsParser contactParser;

	private String getContactUrl = "";

	private ConnectionDetector cd;

	/**
	 * Starts empty and is replaced on the background thread by the parser's result. onPostExecute
	 * checks it for null and empty before reading it.
	 */
	private ArrayList<ContactUs> contactList = new ArrayList<ContactUs>();
	WebView webview;
	TextView txt_contact;

	MixpanelAPI mixpanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_us);

		typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/NotoSans-Light.ttf");

		initializeGUI();

	}

	private void initializeGUI() {

		constant = new Constants();
		cd = new ConnectionDetector(getApplicationContext());
		session = new SessionManagement(getApplicationContext());
		accessToken = session.getAccessToken();

		getContactUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.CONTACT_LIST_URL;

		back_edt_profile = (ImageView) findViewById(R.id.back_edt_profile);
		back_edt_profile.setOnClickListener(this);

		back_edt_layout = (LinearLayout) findViewById(R.id.back_edt_layout);
		back_edt_layout.setOnClickListener(this);

		webview=(WebView)findViewById(R.id.webview);
		webview.setVerticalScrollBarEnabled(true);

		if (cd.isConnectingToInternet()) {
			new GetContactDetails().execute();
		} else {
			Toast.makeText(getBaseContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {

		// The screen does not just return to the back stack; it also starts a new MainActivity.
		if (v == back_edt_profile || v == back_edt_layout) {
			finish();
			Intent mainIntent = new Intent(ContactUsActivity.this, MainActivity.class);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

	// Opens tel: links in the dialer; no link is loaded inside the WebView.
	private class InternalWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// The test matches "tel:" anywhere in the URL, not only as its prefix. A link such as
			// "tel:123" opens the dialer with that number.
			if(url.indexOf("tel:") > -1){
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			}
			return true;
		}
	}

	private class GetContactDetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			
			pDialog = new ProgressDialog(ContactUsActivity.this,R.style.LoaderTheme);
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
			// The event id is read from the session at request time rather than stored in a field.
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(getContactUrl, 2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			contactParser = new ContactUsParser();

			contactList = contactParser.Contact_Parser(jsonStr);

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

			// Only the first entry's description is shown. When the list is null or empty, the
			// WebView stays blank and no message appears.
			if(contactList!=null && !contactList.isEmpty()){
				String summery=contactList.get(0).getDescription();
				// With a null base URL, the HTML is rendered as UTF-8 text/html with no origin to
				// resolve relative links against.
				webview.loadDataWithBaseURL(null,summery, "text/html", "utf-8", null);
				webview.setBackgroundColor(Color.TRANSPARENT);
				// The client is set after the content is loaded. It handles later navigations,
				// such as link taps, inside that content.
				webview.setWebViewClient(new ContactUsActivity.InternalWebViewClient());
			}

			
		}

	}

}
