/*
 * Shows a meeting request taken from the Intent extras and sends the user's Accept or Decline.
 * onCreate fills the name, designation, content, time range and photo from the "R…" extras. Each
 * button starts a ReplyMeeting task, which posts the choice with the "RMeetId" extra and closes
 * the screen when the status is "success". The task and onDestroy share the pDialog field.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.adapters.MessagesListAdapter;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** A pending meeting request (from MessagesListAdapter's extras): who asks, when, and Accept / Decline (reply_meeting). */
public class MeetingRequestActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_meeting;
	private Button accept_btn, decline_btn;
	private ProgressDialog pDialog;
	private Constants constant = new Constants();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_request);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");

		back_img_meeting = (ImageView) findViewById(R.id.back_img_meeting);
		back_img_meeting.setOnClickListener(this);
		setText(R.id.meeting_name, getIntent().getStringExtra("RName"), typeFace);
		setText(R.id.meeting_desig, getIntent().getStringExtra("RDesi"), typeFace);
		// The content goes through getEmojiFromString before it is displayed.
		setText(R.id.meeting_content, MessagesListAdapter.getEmojiFromString(getIntent().getStringExtra("RContent")), typeFace);
		// Joins the two extras as "start - end"; a missing extra shows as the text "null", because
		// Java string concatenation turns a null into "null".
		setText(R.id.meeting_time, getIntent().getStringExtra("RStartTime") + " - " + getIntent().getStringExtra("REndTime"), typeFace);
		// The photo URL is the base URL, then the image folder, then the "RPhoto" file name; the
		// default picture shows until the load completes.
		PicassoTrustAll.getInstance(this)
				.load(constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + getIntent().getStringExtra("RPhoto"))
				.placeholder(R.drawable.profile_default_pic)
				.into((ImageView) findViewById(R.id.meeting_photo));

		accept_btn = (Button) findViewById(R.id.accept_btn);
		accept_btn.setOnClickListener(this);
		decline_btn = (Button) findViewById(R.id.decline_btn);
		decline_btn.setOnClickListener(this);
	}

	/**
	 * Sets both the text and the font on one view, so each field in onCreate needs a single call.
	 */
	private void setText(int id, String text, Typeface typeFace) {
		TextView t = (TextView) findViewById(id);
		t.setText(text);
		t.setTypeface(typeFace);
	}

	@Override
	public void onClick(View v) {
		if (v == back_img_meeting) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		} else if (v == accept_btn) {
			// The argument becomes the "status" parameter: "1" accepts and "2" declines.
			new ReplyMeeting().execute("1");
		} else if (v == decline_btn) {
			new ReplyMeeting().execute("2");
		}
	}

	@Override
	public void onDestroy() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		super.onDestroy();
	}

	/** Posts the answer ("1" accept, "2" decline); on success returns to the notifications, which refresh. */
	private class ReplyMeeting extends AsyncTask<String, Void, Void> {
		/**
		 * Both start as "", so when the call or the parse fails the toast is empty and the screen
		 * stays open.
		 */
		String status = "", message = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MeetingRequestActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(String... approve) {
			SessionManagement session = new SessionManagement(getApplicationContext());
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			// The meeting id is read from the launching Intent at the moment the task runs.
			nameValuePair.add(new BasicNameValuePair("meeting_id", getIntent().getStringExtra("RMeetId")));
			nameValuePair.add(new BasicNameValuePair("status", approve[0]));
			String jsonStr = new ServiceHandler().makeServiceCall(
					constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.SETUP_MEETING_REPLY, 2, nameValuePair);
			try {
				JSONObject jsonResult = new JSONObject(jsonStr);
				status = jsonResult.getString("status");
				message = jsonResult.getString("msg");
			} catch (Exception e) {
				e.printStackTrace();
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
			// The toast appears on every outcome; only a "success" status also finishes the
			// screen.
			Toast.makeText(MeetingRequestActivity.this, message, Toast.LENGTH_SHORT).show();
			if (status.equalsIgnoreCase("success")) {
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
			}
		}
	}
}
