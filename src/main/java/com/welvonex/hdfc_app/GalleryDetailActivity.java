/*
 * Shows one image picked elsewhere, taking the folder for its URL from the Checkflag extra. The
 * image URL is the service base, that folder and the file name extra joined together. When an
 * imageID extra is present, a fire-and-forget AsyncTask posts it with the session's token and
 * event id. The reply is ignored and nothing is shown to the user.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;
import com.welvonex.hdfc_app.utility.SessionManagement;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * One image full width with its title: "specificImageName" (a file name) and "specificImageTitle", from the folder
 * its "Checkflag" implies: "wall" uploads/wall_image/, "selfie" uploads/selfie/, "gallery" uploads/events/gallery/.
 * A gallery photo ("imageID" given) has its view reported to image_report.
 */
public class GalleryDetailActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_gallery_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		Constants constant = new Constants();
		String flag = getIntent().getStringExtra("Checkflag");
		// Calling equals on the literal keeps a null flag safe; any flag other than "wall" or
		// "selfie", null included, selects the gallery folder.
		String folder = "wall".equals(flag) ? constant.STATUS_IMAGE_URL
				: "selfie".equals(flag) ? constant.SELFIE_UPLOAD : constant.GALLERY_IMAGE;

		back_img_gallery_detail = (ImageView) findViewById(R.id.back_img_gallery_detail);
		back_img_gallery_detail.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.gallery_detail_title);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf"));
		title.setText(getIntent().getStringExtra("specificImageTitle"));
		// No placeholder is set, so the view stays empty until the image loads.
		PicassoTrustAll.getInstance(this)
				.load(constant.WEBSERVICE_URL + folder + getIntent().getStringExtra("specificImageName"))
				.into((ImageView) findViewById(R.id.gallery_detail_img));
		// Final so the anonymous task can capture it; its absence skips the report entirely.
		final String imageID = getIntent().getStringExtra("imageID");
		if (imageID != null) {
			final SessionManagement session = new SessionManagement(getApplicationContext());
			final String reportUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.IMAGE_REPORT;
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
					nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
					nameValuePair.add(new BasicNameValuePair("image_id", imageID));
					// The reply is discarded and failures are not surfaced.
					new ServiceHandler().makeServiceCall(reportUrl, 2, nameValuePair);
					return null;
				}
			}.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this listener registered.
		if (v == back_img_gallery_detail) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}
}
