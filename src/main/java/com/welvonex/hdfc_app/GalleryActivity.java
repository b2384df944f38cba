/*
 * Shows gallery images in a grid backed by a local SQLite cache. When online, GetGalleryDetails
 * fetches the list and rewrites the cache only on a "success" status. The grid is then always
 * filled from the database, so online and offline runs read the same source. When offline, the
 * cached rows are shown directly. Tapping a cell opens GalleryDetailActivity with the image's file
 * name, title, id and a "gallery" flag.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.adapters.CustomGrid;
import com.welvonex.hdfc_app.data.Gallery;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.GalleryParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GalleryActivity extends Activity implements View.OnClickListener {

	private ProgressDialog pDialog;
	GridView grid;
	private CustomGrid adapter;
	private ImageView back_edt_gallery;
	private LinearLayout back_edt_gallery_layout;
	private GalleryParser galleryParser;
	private String getGalleryUrl = "";
	private ConnectionDetector cd;
	private SessionManagement session;
	private DBHelper welvonexDB;
	private SQLiteDatabase db;
	/**
	 * Always loaded from the database, never from the network reply, and it backs the adapter.
	 */
	private List<Gallery> galleryDBList;

	String eventId;
	private String accessToken;

	private List<Gallery> galleryList = new ArrayList<Gallery>();
	/**
	 * The parsed network result; it is used only to refill the table.
	 */
	private ArrayList<Gallery> galleryImageList = new ArrayList<Gallery>();
	
	Constants constant;

	MixpanelAPI mixpanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		cd = new ConnectionDetector(getApplicationContext());

		welvonexDB = new DBHelper(GalleryActivity.this);
		db = welvonexDB.getWritableDatabase();

		constant=new Constants();

		session = new SessionManagement(getApplicationContext());
		accessToken = session.getAccessToken();
		eventId = session.getEventId();

		getGalleryUrl = constant.WEBSERVICE_URL
				+ constant.WEBSERVICE_FOLDER
				+ constant.GALLERY_URL;

		String projectToken = Constants.PROJECT_TOKEN;
		mixpanel = MixpanelAPI.getInstance(getApplicationContext(),
				projectToken);

		mixpanel.track("Gallery Page");

		// welvonexDB is reassigned here, while db still belongs to the first helper.
		welvonexDB = new DBHelper(GalleryActivity.this);
		galleryDBList = new ArrayList<Gallery>();

		back_edt_gallery = (ImageView) findViewById(R.id.back_edt_gallery);
		back_edt_gallery.setOnClickListener(this);

		back_edt_gallery_layout = (LinearLayout) findViewById(R.id.back_edt_gallery_layout);
		back_edt_gallery_layout.setOnClickListener(this);

		grid = (GridView) findViewById(R.id.gridview);

		if (cd.isConnectingToInternet()) {
			new GetGalleryDetails().execute();
		} else {
			// Offline shows whatever the last successful fetch stored, or the empty view if
			// nothing was stored.
			galleryDBList = welvonexDB.getGalleryList();
			adapter = new CustomGrid(GalleryActivity.this, galleryDBList);
			grid.setAdapter(adapter);
			grid.setEmptyView(findViewById(android.R.id.empty));
		}
		/**
		 * On Click event for Single Gridview Item
		 * */
		grid.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				// The position indexes the database-backed list held by the current adapter.
				Gallery specificImage = adapter
						.getImageFromList(position);

				Intent galleryDetail= new Intent(GalleryActivity.this,GalleryDetailActivity.class);
				galleryDetail.putExtra("specificImageName", specificImage.getFile_name());
				galleryDetail.putExtra("specificImageTitle", specificImage.getName());
				galleryDetail.putExtra("imageID", specificImage.getId());
				// The fixed flag tells the detail screen that it was opened from the gallery.
				galleryDetail.putExtra("Checkflag", "gallery");
				startActivity(galleryDetail);

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == back_edt_gallery || v == back_edt_gallery_layout) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

	@Override
	protected void onDestroy() {
		// Both helpers' databases: db is the first helper's writable one.
		db.close();
		welvonexDB.close();
		super.onDestroy();
	}

	private class GetGalleryDetails extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts as "", so a reply without a readable status never counts as success.
		 */
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(GalleryActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token",accessToken));
			nameValuePair.add(new BasicNameValuePair("event_id",eventId));
			String jsonStr = sh.makeServiceCall(getGalleryUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			try {
				// Any parse failure is caught here and leaves status at "", which keeps the cache
				// untouched.
				status = new JSONObject(jsonStr).getString("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			galleryParser = new GalleryParser();
			// The parser runs whatever the status was; its result is stored only on success.
			galleryImageList = galleryParser.Gallery_Parser(jsonStr);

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
			
			// The table is replaced only by a successful reply; a failed or error reply keeps the
			// offline cache.
			if (status.equalsIgnoreCase("success")) {
				// Clearing comes first so the insert does not add to old rows. The insert goes
				// through db, the first helper's writable handle.
				welvonexDB.clearGalleryTable();
				welvonexDB.insertGalleryData(galleryImageList, db);
			}
			
			// The grid is rebuilt from the table, so after a failed fetch it still shows the
			// earlier cached images.
			galleryDBList=welvonexDB.getGalleryList();
			adapter = new CustomGrid(GalleryActivity.this, galleryDBList);
			grid.setAdapter(adapter);
			grid.setEmptyView(findViewById(android.R.id.empty));

			Log.d("Created URL : ", ">>>>> " + getGalleryUrl);
		}
	}
}
