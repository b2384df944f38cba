/*
 * Lists the documents for the current event and opens the chosen one in PdfViewerActivity.
 * onCreate reads the access token and event id from the session and records a page-load event with
 * the analytics client. If a connection is available it also runs GetDownloadDetails, which POSTs
 * both values, parses the reply into downloadList and binds that list to the ListView. A tapped
 * row's file name is appended to the documents base URL and passed to the viewer.
 * DownloadFileFromURL copies a file into EventDocs/Downloads on external storage with a percentage
 * dialog; it is started from onRequestPermissionsResult once the first requested permission is
 * granted.
 */
package com.welvonex.hdfc_app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.DownloadListAdapter;
import com.welvonex.hdfc_app.data.Downloads;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.DownloadsParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPdfActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_download;
	private LinearLayout back_download_layout;
	private ConnectionDetector cd;
	Constants constant;
	private ProgressDialog pDialog;
	private String accessToken;
	SessionManagement session;
	String eventId;
	private String getDownloadUrl = "", pdfName;

	ProgressDialog pDialogDownload;
	private ListView download_list;

	private DownloadsParser downloadParser;
	private ArrayList<Downloads> downloadList = new ArrayList<Downloads>();
	private ArrayList<Downloads> downloadListFinal = new ArrayList<Downloads>();
	private DownloadListAdapter adapter;
	/**
	 * The base is taken from the "documents.url" system property, with a built-in fallback. File
	 * names are appended to it directly, so the base has to end with a slash.
	 */
	String downloadPdfUrl = System.getProperty("documents.url", "https://www.events.example/app/uploads/events/floorplan/");
	MixpanelAPI mixpanel;
	private DBHelper welvonexDB;
	private SQLiteDatabase db;
	String docFlag = "";

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_pdf);

		cd = new ConnectionDetector(getApplicationContext());
		// Null when the caller didn't supply the "flag" extra.
		docFlag = getIntent().getStringExtra("flag");
		welvonexDB = new DBHelper(DownloadPdfActivity.this);
		db = welvonexDB.getWritableDatabase();

		constant = new Constants();
		session = new SessionManagement(getApplicationContext());
		accessToken = session.getAccessToken();
		eventId = session.getEventId();

		getDownloadUrl = constant.WEBSERVICE_URL+constant.WEBSERVICE_FOLDER+constant.DOWNLOAD_LIST_URL;

		// The analytics instance is created with the shared project token, and onDestroy flushes
		// it.
		String projectToken = Constants.PROJECT_TOKEN;
		Context context = getApplicationContext();
		mixpanel = MixpanelAPI.getInstance(context, projectToken);

		try {
			JSONObject props = new JSONObject();
			// These come from MainActivity's static fields. JSONObject.put with a null value
			// removes the key, so any missing profile field is left out of the event.
			props.put("Name", MainActivity.sname);
			props.put("Designation", MainActivity.sdesig);
			props.put("Email", MainActivity.semail);
			props.put("City", MainActivity.scity);
			mixpanel.track("Download Page Loaded",props);

		} catch (JSONException e) {
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}


		// back arrow
		back_img_download = (ImageView) findViewById(R.id.back_img_download);
		back_img_download.setOnClickListener(this);

		back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
		back_download_layout.setOnClickListener(this);

		download_list = (ListView) findViewById(R.id.download_list);


		download_list.setScrollingCacheEnabled(false);
		download_list.setAnimationCacheEnabled(false);
		// Calling async task to get json
	
		if (cd.isConnectingToInternet()) {
			new GetDownloadDetails().execute();
		}

		download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent pdfViewIntent = new Intent(DownloadPdfActivity.this,
						PdfViewerActivity.class);
				// "path" is the document's URL; "docID" names the document in the view report.
				pdfViewIntent.putExtra("path", downloadPdfUrl + downloadList.get(position)
						.getFile_name());
				pdfViewIntent.putExtra("docID", downloadList.get(position).getFile_name());
				startActivity(pdfViewIntent);
			}

			private int checkSelfPermission(String string) {
					return 0;
			}
		});
	}


	@Override
	public void onClick(View v) {
		if (v == back_download_layout || v == back_img_download) {
			finish();
			// Back finishes this screen and also starts a fresh MainActivity, instead of relying
			// on the back stack.
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}


	@SuppressLint("NewApi") public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first permission's result is checked. On a grant, the download uses the base
		// URL followed by pdfName.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.v("TAG", "Permission: " + permissions[0]
					+ "was " + grantResults[0]);
			//resume tasks needing this permission
			new DownloadFileFromURL().execute(downloadPdfUrl+pdfName);
		}
	}

	@Override
	protected void onDestroy() {
		// Sends queued analytics events before the activity goes away.
		mixpanel.flush();
		super.onDestroy();
	}

	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogDownload = new ProgressDialog(DownloadPdfActivity.this,R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialogDownload.setMessage("Downloading file. Please wait...");
			pDialogDownload.setIndeterminate(false);
			// The bar runs from 0 to 100 because onProgressUpdate sends whole percentages.
			pDialogDownload.setMax(100);
			pDialogDownload.show();
		}

		/**
		 * Downloading file in background thread
		 */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// creating folder
				File folder = new File(Environment.getExternalStorageDirectory()
						.toString() + "/EventDocs/Downloads");
				if (!folder.exists()) {
					// mkdirs also creates EventDocs if it is missing.
					folder.mkdirs();
				}

				// Output stream
				OutputStream output = new FileOutputStream(Environment
						.getExternalStorageDirectory().toString()
						+ "/EventDocs/Downloads/" + pdfName);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					// Example: after 512 bytes of a 2048-byte file, (512*100)/2048 gives 25. The
					// long total keeps total*100 from overflowing int on large files.
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// Any failure, including a bad URL or unwritable storage, is logged and handed to
				// onPostExecute, which reports it instead of the completion toast.
				Log.e("Error: ", e.getMessage());
				// A non-null result tells onPostExecute that the download failed.
				return e.toString();
			}

			// Null is the success signal checked in onPostExecute.
			return null;
		}

		/**
		 * Updating progress bar
		 */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialogDownload.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			pDialogDownload.setProgress(0);
			pDialogDownload.dismiss();
			// A non-null value is the exception text returned by doInBackground, not a file URL.
			if (file_url != null) {
				Toast.makeText(DownloadPdfActivity.this, "Download failed, please try again",
						Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(DownloadPdfActivity.this,
					"Download completed- check folder EventDocs/Downloads",
					Toast.LENGTH_LONG).show();
		}
	}

	private class GetDownloadDetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(DownloadPdfActivity.this,R.style.LoaderTheme);
			// The spinner can't be dismissed by the user; only onPostExecute closes it.
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair
					.add(new BasicNameValuePair("api_access_token", accessToken));
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			// Making a POST request to url and getting response
			String jsonStr = sh.makeServiceCall(getDownloadUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			downloadParser = new DownloadsParser();
			// The parser receives the raw reply, which is null if the service call returned
			// nothing.
			downloadList = downloadParser.DownloadsList_Parser(jsonStr);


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



			adapter = new DownloadListAdapter(DownloadPdfActivity.this,
					downloadList);
			download_list.setAdapter(adapter);
			// The view with id android.R.id.empty in this layout is shown in place of the list
			// when the adapter has no rows.
			download_list.setEmptyView(findViewById(android.R.id.empty));


			Log.d("Created URL : ", ">>>>> "+getDownloadUrl);

		}

	}



}
