/*
 * Lists the event's live poll questions and sends the user's answer to one of them. onCreate
 * starts a PollTask with no poll id, which fetches the list and, when the status is "success",
 * installs a PolllistNewAdapter. Tapping a row parses that poll's stored options into a dialog.
 * Choosing an option starts a second PollTask that carries the poll id and the option text, and
 * its reply message is shown as a toast. Both kinds of task share the pDialog field: onPreExecute
 * replaces it, and onPostExecute or onDestroy dismisses it and clears it.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.adapters.PolllistNewAdapter;
import com.welvonex.hdfc_app.data.LivePollNew;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The event's live questions (live_poll_list); a tap offers the question's options and posts the choice (live_poll_reply). */
public class LivePollNewActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView back_img_poll;
	private ListView live_poll_list;
	/**
	 * Set only after a successful list fetch; the list has no rows to tap before that, so
	 * onItemClick never runs while this is null.
	 */
	private PolllistNewAdapter adapter;
	private ProgressDialog pDialog;
	private SessionManagement session;
	private Constants constant = new Constants();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_poll_new);
		((TextView) findViewById(R.id.title_poll)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf"));
		back_img_poll = (ImageView) findViewById(R.id.back_img_poll);
		back_img_poll.setOnClickListener(this);
		live_poll_list = (ListView) findViewById(R.id.live_poll_list);
		live_poll_list.setOnItemClickListener(this);
		session = new SessionManagement(getApplicationContext());
		// A null poll id selects the list endpoint in doInBackground and the list branch in
		// onPostExecute.
		new PollTask(null, null).execute();
	}

	@Override
	public void onClick(View v) {
		if (v == back_img_poll) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The options were saved as JSON array text by doInBackground, so they are parsed back
		// here; for example, ["Yes","No"] becomes two dialog items.
		final LivePollNew poll = adapter.getPollFromList(position);
		final String[] options;
		try {
			JSONArray a = new JSONArray(poll.getOptions());
			options = new String[a.length()];
			for (int i = 0; i < a.length(); i++) options[i] = a.getString(i);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		new AlertDialog.Builder(this).setTitle(poll.getQuestion()).setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the chosen option's text rather than its index, together with the poll id.
				new PollTask(poll.getId(), options[which]).execute();
			}
		}).show();
	}

	@Override
	public void onDestroy() {
		// Dismisses a spinner still showing when the screen goes away; the nulled field then makes
		// onPostExecute skip its own dismiss.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		super.onDestroy();
	}

	/** Without a poll id: fetches and lists the polls. With one: posts the answer and shows the reply's message. */
	private class PollTask extends AsyncTask<Void, Void, Void> {
		/**
		 * status and message start as "" so that onPostExecute can compare and toast them even
		 * when the reply could not be parsed.
		 */
		String pollId, answer, status = "", message = "";
		ArrayList<LivePollNew> polls = new ArrayList<LivePollNew>();

		PollTask(String pollId, String answer) {
			this.pollId = pollId;
			this.answer = answer;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LivePollNewActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			// Only a submit adds poll_id and answer; a list fetch sends just the token and the
			// event id.
			if (pollId != null) {
				nameValuePair.add(new BasicNameValuePair("poll_id", pollId));
				nameValuePair.add(new BasicNameValuePair("answer", answer));
			}
			String jsonStr = new ServiceHandler().makeServiceCall(constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
					+ (pollId == null ? constant.GET_LIVE_LIST : constant.LIVE_SUBMIT), 2, nameValuePair);
			try {
				// A null or non-JSON reply is caught below and leaves status "". An error partway
				// through the list keeps the polls added so far.
				JSONObject jsonResult = new JSONObject(jsonStr);
				status = jsonResult.getString("status");
				message = jsonResult.getString("msg");
				// optJSONArray gives null when the key is absent, for example in a submit reply,
				// and the loop guard then adds nothing.
				JSONArray list = jsonResult.optJSONArray("live_poll_list");
				for (int i = 0; list != null && i < list.length(); i++) {
					LivePollNew poll = new LivePollNew();
					poll.setId(list.getJSONObject(i).getString("id"));
					poll.setQuestion(list.getJSONObject(i).getString("question"));
					poll.setOptions(list.getJSONObject(i).getJSONArray("options").toString());
					polls.add(poll);
				}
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
			// After a submit, the message is shown whatever the status was, and the list is not
			// fetched again.
			if (pollId != null) {
				Toast.makeText(LivePollNewActivity.this, message, Toast.LENGTH_SHORT).show();
			} else if (status.equalsIgnoreCase("success")) {
				adapter = new PolllistNewAdapter(LivePollNewActivity.this, polls);
				live_poll_list.setAdapter(adapter);
				live_poll_list.setEmptyView(findViewById(android.R.id.empty));
			}
		}
	}
}
