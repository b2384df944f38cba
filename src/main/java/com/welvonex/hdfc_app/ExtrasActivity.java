/*
 * Shows a list of extras fetched from the web service and opens a detail screen for the tapped
 * entry. It can also download a file to external storage with a horizontal percentage bar.
 * onCreate builds the service address and starts GetExtrasDetails only when a connection is
 * reported. That task's onPostExecute creates the adapter that the item click handler reads, so
 * the list has no rows to tap before the fetch completes. A download starts from
 * onRequestPermissionsResult when the first permission is granted, and DownloadFileFromURL reads
 * pdfName for both the remote address and the local file name.
 */
package com.welvonex.hdfc_app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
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
import com.welvonex.hdfc_app.adapters.ExtrasListAdapter;
import com.welvonex.hdfc_app.data.Extras;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.ExtrasParser;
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

public class ExtrasActivity extends Activity implements View.OnClickListener {

	/**
	 * Spinner for the list fetch; GetExtrasDetails creates it before the request and nulls it
	 * after dismissing it.
	 */
	private ProgressDialog pDialog;
	/**
	 * Horizontal bar for file downloads; each DownloadFileFromURL creates a new one in
	 * onPreExecute and fills it from onProgressUpdate.
	 */
	ProgressDialog pDialogDownload;
	private ExtrasListAdapter adapter;
	private ListView download_list;
	private LinearLayout back_download_layout;
	private ImageView back_img_download;
	private ExtrasParser extrasParser;
	/**
	 * Filled in onCreate from three Constants parts, then used as the request address by
	 * GetExtrasDetails and logged after the list is shown.
	 */
	private String getExtrasUrl = "";
	private ConnectionDetector cd;

	/**
	 * Serves as the last path segment of the download address and as the name of the saved file,
	 * so both always match.
	 */
	private String pdfName;
	private DBHelper welvonexDB;
	private SQLiteDatabase db;

	/**
	 * Starts empty and is then replaced by the parser's result; the adapter holds this list.
	 */
	private ArrayList<Extras> extrasList = new ArrayList<Extras>();

	MixpanelAPI mixpanel;
	Constants constant;

	/**
	 * Base address; onRequestPermissionsResult appends pdfName to it to form the full download
	 * address.
	 */
	String downloadPdfUrl = "https://vendor.example/eventapp/uploads/events/floorplan/";

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extras);

		cd = new ConnectionDetector(getApplicationContext());

		welvonexDB = new DBHelper(ExtrasActivity.this);
		db = welvonexDB.getWritableDatabase();

		constant = new Constants();
		// Plain string concatenation, so each part must carry its own separators.
		getExtrasUrl = constant.WEBSERVICE_URL
				+ constant.WEBSERVICE_FOLDER
				+ constant.EXTRAS_LIST_URL;

		String projectToken = Constants.PROJECT_TOKEN;
		mixpanel = MixpanelAPI.getInstance(getApplicationContext(),
				projectToken);

		// The page-load event carries the user fields held statically in MainActivity. A
		// JSONException is only logged, so the screen still builds without the event.
		try {
			JSONObject props = new JSONObject();
			props.put("Name", MainActivity.sname);
			props.put("Designation", MainActivity.sdesig);
			props.put("Email", MainActivity.semail);
			props.put("City", MainActivity.scity);
			mixpanel.track("Download Page Loaded", props);
		} catch (JSONException e) {
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}

		back_img_download = (ImageView) findViewById(R.id.back_img_download);
		back_img_download.setOnClickListener(this);

		back_download_layout = (LinearLayout) findViewById(R.id.back_download_layout);
		back_download_layout.setOnClickListener(this);

		download_list = (ListView) findViewById(R.id.download_list);
		download_list.setScrollingCacheEnabled(false);
		download_list.setAnimationCacheEnabled(false);

		// When offline, no fetch runs and no adapter or empty view is set, so the list shows
		// nothing.
		if (cd.isConnectingToInternet()) {
			new GetExtrasDetails().execute();
		}

		download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				// The position indexes the list held by the adapter that was built in
				// GetExtrasDetails.onPostExecute.
				Extras specificExtras = adapter.getExtrasFromList(position);
				
				// Only the title and description are passed; ExtrasDetailActivity reads them back
				// under these same keys.
				Intent extraIntent = new Intent(ExtrasActivity.this,ExtrasDetailActivity.class);
				extraIntent.putExtra("name", specificExtras.getTitle());
				extraIntent.putExtra("description", specificExtras.getDescription());
				startActivity(extraIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

			}

			private int checkSelfPermission(String permission) {
				return 0;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back arrow and the layout around it both close the screen with the reverse slide.
		if (v == back_download_layout || v == back_img_download) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first request result is checked. On a grant, the download begins at once with
		// the base address plus pdfName. For example, pdfName "plan.pdf" gives base + "plan.pdf".
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.v("TAG","Permission: " + permissions[0] + "was " + grantResults[0]);
			// resume tasks needing this permission
			new DownloadFileFromURL().execute(downloadPdfUrl + pdfName);
		}
	}

	@Override
	protected void onDestroy() {
		// Sends any queued analytics events before the activity goes away.
		mixpanel.flush();
		super.onDestroy();
	}

	/**
	 * Takes the address in its first argument and returns null on success or the exception text on
	 * failure. onPostExecute relies on that null to choose which toast to show.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogDownload = new ProgressDialog(ExtrasActivity.this, R.style.LoaderTheme);
			pDialogDownload.setCancelable(false);
			pDialogDownload
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialogDownload.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				// This connection supplies only the content length; the body is read through a
				// second stream opened by url.openStream().
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				// mkdirs also creates the missing parent folder, so the FileOutputStream below
				// finds its directory in place.
				File dir = new File(
						Environment.getExternalStorageDirectory().toString()
								+ "/CII-CFO/Downloads");

				if (!dir.exists()) {
					dir.mkdirs();
				}

				// output stream to write file
				OutputStream output = new FileOutputStream(
						Environment.getExternalStorageDirectory().toString()
								+ "/CII-CFO/Downloads/"
								+ pdfName);

				// Reads in 1 KB chunks and writes each one before reading the next.
				byte data[] = new byte[1024];

				long total = 0;

				// Progress is the running total as a whole percentage. For example, a length of
				// 200000 with 51200 bytes read gives 51200*100/200000 = 25, published as "25".
				// Because total is a long, total*100 does not overflow for large files.
				while ((count = input.read(data)) != -1) {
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
				// Any failure is logged and handed to onPostExecute, which reports it instead of
				// the completion toast.
				Log.e("Error: ", e.getMessage());
				return e.toString();
			}

			// null signals success to onPostExecute.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialogDownload.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// The bar is reset before dismissal; a later download builds a fresh dialog anyway.
			pDialogDownload.setProgress(0);
			pDialogDownload.dismiss();
			// A non-null value is the error text returned by doInBackground.
			if (file_url != null) {
				Toast.makeText(ExtrasActivity.this, "Download failed, please try again",
						Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(
					ExtrasActivity.this,
					"Download completed- check folder CII-CFO/Downloads",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the list with the session's access token and event id, parses it off the UI thread,
	 * and binds the result on the UI thread.
	 */
	private class GetExtrasDetails extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(ExtrasActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// The token and event id are read from the session each time the task runs, not cached
			// in the activity.
			SessionManagement session = new SessionManagement(getApplicationContext());
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			// The reply string goes straight to ExtrasParser; no status field is checked here.
			String jsonStr = sh.makeServiceCall(getExtrasUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			extrasParser = new ExtrasParser();
			// extrasList is replaced wholesale here and is read only in onPostExecute, which
			// runs after this method returns.
			extrasList = extrasParser.ExtrasList_Parser(jsonStr);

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

			// A new adapter replaces any earlier one, so item positions always index the latest
			// parsed list.
			adapter = new ExtrasListAdapter(ExtrasActivity.this, extrasList);
			download_list.setAdapter(adapter);
			// The empty view appears only after a fetch has finished with no entries.
			download_list.setEmptyView(findViewById(android.R.id.empty));

			Log.d("Created URL : ", ">>>>> " + getExtrasUrl);
		}
	}

}
