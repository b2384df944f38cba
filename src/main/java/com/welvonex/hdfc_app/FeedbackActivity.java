/*
 * Collects a free-text note and posts it with the session's token and event id. Subclasses
 * override titleId and endpoint, which onCreate calls once to set the heading and build sendUrl. A
 * TextWatcher keeps the remaining-character counter current. The send button escapes the text into
 * sendText and starts PostFeedback, which shows a spinner, posts in the background and closes the
 * screen only on a success status.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A text of up to 250 characters (feedback_dialog with its counter) sent as "feedback" to feedback_feedback; Compliment
 * and Suggestion screens change only the title and the endpoint. An empty text is refused; on success the screen closes.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	private EditText message_edt;
	private TextView txt_count;
	private Button btn_send, btn_close;
	private ProgressDialog pDialog;
	/**
	 * sendUrl is fixed once in onCreate; sendText is set just before each PostFeedback starts and
	 * read in its background step.
	 */
	private String sendText, sendUrl;
	SessionManagement session;

	/**
	 * Hook for subclasses, called from onCreate to set the heading.
	 */
	int titleId() {
		return R.string.docs_feedback;
	}

	/**
	 * Hook for subclasses; called during onCreate, so an override cannot rely on state set later
	 * in the lifecycle.
	 */
	String endpoint(Constants constant) {
		return constant.FEEDBACK_UPDATE_URL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_dialog);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
		session = new SessionManagement(getApplicationContext());
		Constants constant = new Constants();
		sendUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + endpoint(constant);

		TextView title = (TextView) findViewById(R.id.sender_dialog_txt);
		title.setText(titleId());
		title.setTypeface(typeface);
		((TextView) findViewById(R.id.txtcount)).setTypeface(typeface);
		txt_count = (TextView) findViewById(R.id.txt_count);
		txt_count.setTypeface(typeface);
		message_edt = (EditText) findViewById(R.id.message_edt_send__dialog);
		message_edt.setTypeface(typeface);
		message_edt.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Shows characters left out of 250: 30 typed gives "220", and the value goes
				// negative if the field accepts more than 250.
				txt_count.setText(String.valueOf(250 - s.length()));
			}
		});
		btn_send = (Button) findViewById(R.id.btn_send_dialog);
		btn_send.setOnClickListener(this);
		btn_close = (Button) findViewById(R.id.btn_close_dialog);
		btn_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_close) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		} else if (v == btn_send) {
			// Whitespace-only text is refused, but the text sent is not trimmed.
			if (message_edt.getText().toString().trim().length() == 0) {
				Toast.makeText(this, R.string.docs_write, Toast.LENGTH_SHORT).show();
			} else {
				// escapeJava turns quotes, backslashes, newlines and non-ASCII characters into
				// escape sequences before sending; each tap starts a new task.
				sendText = StringEscapeUtils.escapeJava(message_edt.getText().toString());
				new PostFeedback().execute();
			}
		}
	}

	private class PostFeedback extends AsyncTask<Void, Void, Void> {
		/**
		 * Empty defaults keep onPostExecute from matching "success" when the reply cannot be read.
		 */
		String status = "", message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(FeedbackActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			nameValuePair.add(new BasicNameValuePair("feedback", sendText));
			String jsonStr = new ServiceHandler().makeServiceCall(sendUrl, 2, nameValuePair);
			Log.d("Response: ", "> " + jsonStr);
			try {
				JSONObject jsonResult = new JSONObject(jsonStr);
				status = jsonResult.getString("status");
				message = jsonResult.getString("msg");
			} catch (Exception e) {
				// Any failure, including a reply that arrived but is not JSON or lacks a key, is
				// reported as no connection.
				message = "No Internet Connection";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			Toast.makeText(FeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
			// On any other status the screen stays open with the text, so the user can send again.
			if (status.equalsIgnoreCase("success")) {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
			}
		}
	}
}
