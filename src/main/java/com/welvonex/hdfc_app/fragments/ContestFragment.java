/*
 * Shows four contest tiles, each opening its own activity, and fills two labels from the user
 * profile. onCreateView first reads the locally stored profile through DBHelper, takes its API
 * access token and shows its values at once. When the device reports a connection it then starts
 * GetProfileDetails, which posts that token to the profile URL on a background thread and, on a
 * success reply, swaps in the parsed profile before onPostExecute rewrites the same two labels.
 * The fragment and the task share userData, accessToken, message and pDialog.
 */
package com.welvonex.hdfc_app.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonex.hdfc_app.AudioContest;
import com.welvonex.hdfc_app.MainActivityGame;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.SelfieContest;
import com.welvonex.hdfc_app.VideoContest;
import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.UserProfileParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ContestFragment extends Fragment implements View.OnClickListener {
	LinearLayout llAudio,llVideo,llCamera,llPuzzle;
	View rootView;
	TextView txtAudio,txtVideo,txtSelfie,txtJigsaw;
	private UserProfileParser userParser;
	private UserProfile userData;
	private SQLiteDatabase db;
	ProgressDialog pDialog;
	/**
	 * Built in onCreateView from the Constants base URL, folder and profile path;
	 * GetProfileDetails posts to it.
	 */
	private String profile_url_separate = "";
	Constants constant;
	private DBHelper welvonexDB;
	ConnectionDetector cd;
	String message = "";
	String accessToken;

	public ContestFragment(){

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frg_contest, container, false);
		llAudio = (LinearLayout) rootView.findViewById(R.id.llAudio);
		llVideo = (LinearLayout) rootView.findViewById(R.id.llVideo);
		llCamera = (LinearLayout) rootView.findViewById(R.id.llCamera);
		llPuzzle = (LinearLayout) rootView.findViewById(R.id.llPuzzle);
		txtAudio = (TextView)rootView.findViewById(R.id.txtAudio);
		txtVideo = (TextView)rootView.findViewById(R.id.txtVideo);
		txtSelfie = (TextView)rootView.findViewById(R.id.txtSelfie);
		txtJigsaw = (TextView)rootView.findViewById(R.id.txtJigsaw);

		welvonexDB = new DBHelper(getActivity());
		db = welvonexDB.getReadableDatabase();
		// The stored profile supplies both the access token and the first label values, so the
		// screen has text before any network reply arrives.
		userData = welvonexDB.getUserProfile();

		constant = new Constants();
		accessToken = userData.getApi_access_token();
		profile_url_separate = constant.WEBSERVICE_URL
				+ constant.WEBSERVICE_FOLDER + constant.EDIT_PROFILE_SEPRATE;

		Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotoSans-Light.ttf");
		txtAudio.setTypeface(typeFace);
		txtVideo.setTypeface(typeFace);
		txtSelfie.setTypeface(typeFace);
		txtJigsaw.setTypeface(typeFace);
		// The audio label shows the profile's t-shirt size and the video label its food value;
		// onPostExecute writes the same two fields after a refresh.
		txtAudio.setText(userData.getT_shirt_size());
		txtVideo.setText(userData.getFood());

		cd = new ConnectionDetector(getActivity().getApplicationContext());
		// Offline, no fetch runs and the labels keep the stored values; the tiles below still get
		// their click handlers either way.
		if (cd.isConnectingToInternet()) {
			// Calling async task to get json
			new GetProfileDetails().execute();

		}

		llAudio.setOnClickListener(this);
		llVideo.setOnClickListener(this);
		llCamera.setOnClickListener(this);
		llPuzzle.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// Each tile id maps to one activity, and every case plays slide_in/slide_out right after
		// startActivity so the transition applies to that launch.
		switch (v.getId()) {
			case R.id.llAudio:
				Intent audioIntent = new Intent(getActivity(), AudioContest.class);
				startActivity(audioIntent);
				getActivity().overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);

				break;
			case R.id.llVideo:

				Intent videoIntent = new Intent(getActivity(), VideoContest.class);
				startActivity(videoIntent);
				getActivity().overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);

				break;
			case R.id.llCamera:

				Intent selfieIntent = new Intent(getActivity(), SelfieContest.class);
				startActivity(selfieIntent);
				getActivity().overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);

				break;

			case R.id.llPuzzle:

				Intent jigSaw = new Intent(getActivity(), MainActivityGame.class);
				startActivity(jigSaw);
				getActivity().overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);

				break;

			default:
				break;
		}
	}
	/**
	 * Async task class to get json by making HTTP call
	 */
	private class GetProfileDetails extends AsyncTask<Void, Void, Void> {

		String status;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute dismisses it; it lives in the
			// fragment field so onPostExecute can reach it.
			pDialog = new ProgressDialog(getActivity(),
					R.style.Base_Theme_AppCompat_Dialog_Alert);

			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// The token comes from the stored profile read in onCreateView, not from a session.
			nameValuePair.add(new BasicNameValuePair("api_access_token",
					accessToken));

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(profile_url_separate,
					2,nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			// A null reply leaves status null; any exception while reading the JSON is caught, so
			// a malformed reply also leaves status unset and the stored profile in place.
			if (jsonStr != null) {
				try {
					JSONObject jsonResult = new JSONObject(jsonStr);
					status = jsonResult.getString("status");
					message = jsonResult.getString("msg");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.d("Response: ", "> " + jsonStr);
			userParser = new UserProfileParser();
			// Only a successful reply replaces userData; on a failed call or an error reply the
			// labels keep the stored profile's values. onPostExecute calls methods on it.
			if ("success".equalsIgnoreCase(status)) {
				userData = userParser.UserData_Parser(jsonStr);
			}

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
			// Runs on the UI thread, so the labels can be set directly with whichever profile
			// doInBackground left in userData.
			txtAudio.setText(userData.getT_shirt_size());
			txtVideo.setText(userData.getFood());
		}
	}

}
