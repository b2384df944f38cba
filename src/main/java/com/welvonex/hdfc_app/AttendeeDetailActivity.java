/*
 * Shows one attendee carried in the launching intent and lets the user write to them, either as a
 * plain message or as a meeting request for a time picked today. Clicks go through onClick. The
 * message button opens the text dialog at once, while the meeting button first opens a 24-hour
 * TimePickerDialog whose callback works out the start and end strings and then opens the same
 * dialog. The dialog's send button starts a SendMessage task, which posts in the background and,
 * on a success status, dismisses the dialog held in messageDialog. The spinner lives in pDialog,
 * which the task and onDestroy share.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvonex.hdfc_app.data.Attendees;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * An attendee's profile (extra "SpecificAttendee"). "Message" sends a text (send_message); "Request meeting" picks a
 * start time today (the slot is 30 minutes) and sends it with a text (set_meeting). Both reach the attendee as notifications.
 */
public class AttendeeDetailActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_attendee_detail;
	private Button send_message_btn, meeting_btn;
	private Attendees specificAttendee;
	/**
	 * Replaced each time messageDialog(...) runs; SendMessage.onPostExecute dismisses whichever
	 * dialog this field holds when the reply arrives.
	 */
	private Dialog messageDialog;
	/**
	 * Set while a SendMessage task runs and reset to null once dismissed, so onPostExecute and
	 * onDestroy never dismiss it twice.
	 */
	private ProgressDialog pDialog;
	private Typeface typeFace;
	private Constants constant = new Constants();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendee_detail);
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
		// The extra must be present: every line below calls getters on it, so a launch without it
		// throws at the first setText.
		specificAttendee = (Attendees) getIntent().getSerializableExtra("SpecificAttendee");

		back_img_attendee_detail = (ImageView) findViewById(R.id.back_img_attendee_detail);
		back_img_attendee_detail.setOnClickListener(this);
		// String concatenation turns a null name, company, city or country part into the text
		// "null".
		setText(R.id.attendee_detail_name, specificAttendee.getFirst_name() + " " + specificAttendee.getLast_name());
		setText(R.id.attendee_detail_desig, specificAttendee.getAttendee_designation() + ", " + specificAttendee.getAttendee_company());
		setText(R.id.attendee_detail_city, specificAttendee.getAttendee_city() + ", " + specificAttendee.getAttendee_country());
		setText(R.id.attendee_detail_desc, specificAttendee.getAttendee_description());
		// URL is the service base, the image folder and the attendee's file name joined; the
		// placeholder shows until the image loads.
		PicassoTrustAll.getInstance(this)
				.load(constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + specificAttendee.getAttendee_image())
				.placeholder(R.drawable.profile_default_pic)
				.into((ImageView) findViewById(R.id.attendee_detail_img));

		send_message_btn = (Button) findViewById(R.id.send_message_btn);
		send_message_btn.setOnClickListener(this);
		meeting_btn = (Button) findViewById(R.id.meeting_btn);
		meeting_btn.setOnClickListener(this);
	}

	/**
	 * Relies on typeFace being loaded already, which onCreate does before its first call.
	 */
	private void setText(int id, String text) {
		TextView t = (TextView) findViewById(id);
		t.setText(text);
		t.setTypeface(typeFace);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields stored in onCreate.
		if (v == back_img_attendee_detail) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		} else if (v == send_message_btn) {
			messageDialog(null, null);
		} else if (v == meeting_btn) {
			// c starts at the current date and time, and only hour and minute are replaced below,
			// so the meeting always starts on today's date; the picker opens at the current hour
			// with minute 0 in 24-hour mode.
			final Calendar c = Calendar.getInstance();
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					c.set(Calendar.HOUR_OF_DAY, hourOfDay);
					c.set(Calendar.MINUTE, minute);
					String start = f.format(c.getTime());
					// add rolls over hours and days: picking 14:45 gives 14:45 - 15:15, while
					// 23:45 gives an end of 00:15 on the following date.
					c.add(Calendar.MINUTE, 30);
					messageDialog(start, f.format(c.getTime()));
				}
			}, c.get(Calendar.HOUR_OF_DAY), 0, true).show();
		}
	}

	/** The text box of feedback_dialog; a message when start is null, else a meeting request for start - end. */
	private void messageDialog(final String start, final String end) {
		// Each call builds a new Dialog; start and end are captured as finals so the send listener
		// knows which request to make.
		messageDialog = new Dialog(this);
		messageDialog.setContentView(R.layout.feedback_dialog);
		// A null start means a plain message, which also leaves the slot line off the "To" text
		// below.
		messageDialog.setTitle(start == null ? "Message" : "Meeting request");
		TextView to = (TextView) messageDialog.findViewById(R.id.sender_dialog_txt);
		to.setText("To, " + specificAttendee.getFirst_name() + " " + specificAttendee.getLast_name()
				+ (start == null ? "" : "\n" + start + " - " + end));
		to.setTypeface(typeFace);
		final EditText text = (EditText) messageDialog.findViewById(R.id.message_edt_send__dialog);
		text.setTypeface(typeFace);
		messageDialog.findViewById(R.id.btn_send_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text is refused, but the text actually sent is not trimmed.
				if (text.getText().toString().trim().length() == 0) {
					Toast.makeText(AttendeeDetailActivity.this, "Please enter a message", Toast.LENGTH_SHORT).show();
				} else {
					// escapeJava turns quotes, backslashes, newlines and non-ASCII characters into
					// escape sequences, so a newline goes out as a backslash followed by n; each
					// tap starts a new task.
					new SendMessage(start, end).execute(StringEscapeUtils.escapeJava(text.getText().toString()));
				}
			}
		});
		messageDialog.findViewById(R.id.btn_close_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	@Override
	public void onDestroy() {
		// Dismisses a spinner still showing when the screen goes away, so the dialog window is not
		// left attached to a destroyed activity.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		super.onDestroy();
	}

	/** Posts send_message, or set_meeting when there is a slot; closes the dialog on success. */
	private class SendMessage extends AsyncTask<String, Void, Void> {
		/**
		 * Empty defaults let onPostExecute run after a failed parse: the toast is blank and
		 * "success" never matches.
		 */
		String start, end, status = "", message = "";

		SendMessage(String start, String end) {
			this.start = start;
			this.end = end;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AttendeeDetailActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(String... text) {
			SessionManagement session = new SessionManagement(getApplicationContext());
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			nameValuePair.add(new BasicNameValuePair("target_id", specificAttendee.getAttendee_id()));
			nameValuePair.add(new BasicNameValuePair("message", text[0]));
			// Only a meeting request carries the time slot; a plain message sends the four fields
			// above.
			if (start != null) {
				nameValuePair.add(new BasicNameValuePair("start_time", start));
				nameValuePair.add(new BasicNameValuePair("end_time", end));
			}
			// The presence of a slot also chooses the endpoint, the meeting one instead of the
			// message one.
			String jsonStr = new ServiceHandler().makeServiceCall(constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
					+ (start == null ? constant.SEND_MESSAGE : constant.SETUP_MEETING), 2, nameValuePair);
			// A null or non-JSON reply, or a missing key, lands in the catch; because status is
			// read first, a reply lacking "msg" can still close the dialog with a blank toast.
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
			Toast.makeText(AttendeeDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			// On any other status the dialog stays open with its text, so the user can send again.
			if (status.equalsIgnoreCase("success")) {
				messageDialog.dismiss();
			}
		}
	}
}
