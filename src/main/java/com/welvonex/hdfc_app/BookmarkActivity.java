/*
 * Hosts the bookmarked-items screen. It records a "Bookmark Page Loaded" analytics event tagged
 * with the user details held in MainActivity's static fields, places a BookmarkedFragment in the
 * content frame, and closes with a slide animation from either back control. The analytics
 * instance obtained in onCreate is flushed in onDestroy, so it must be set before anything else
 * can fail.
 */
package com.welvonex.hdfc_app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.fragments.BookmarkedFragment;
import com.welvonex.hdfc_app.utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView back_edt_bookmark;

	private LinearLayout back_edt_bookmark_layout;

	MixpanelAPI mixpanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		/*************
		 * Initializing Mix panel ****
		 */
		String projectToken = Constants.PROJECT_TOKEN;
		// onDestroy calls flush on this field, so it is assigned before any other setup.
		mixpanel = MixpanelAPI.getInstance(getApplicationContext(),
				projectToken);

		/******
		 * Mix panel Track
		 ****/
		try {
			JSONObject props = new JSONObject();
			props.put("Name", MainActivity.sname);
			props.put("Designation", MainActivity.sdesig);
			props.put("Email", MainActivity.semail);
			props.put("City", MainActivity.scity);

			// If adding a property throws JSONException, the error is logged, no event is sent,
			// and the screen still loads.
			mixpanel.track("Bookmark Page Loaded", props);
		} catch (JSONException e) {
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}

		initializeGUI();

		// Only on first creation: after recreation the fragment manager restores the existing
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = new BookmarkedFragment();

			if (fragment != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.content_frame, fragment);
				fragmentTransaction.commit();
			}
		}
	}

	private void initializeGUI() {
		back_edt_bookmark_layout = (LinearLayout) findViewById(R.id.back_edt_bookmark_layout);
		back_edt_bookmark_layout.setOnClickListener(this);

		back_edt_bookmark = (ImageView) findViewById(R.id.back_edt_bookmark);
		back_edt_bookmark.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the arrow image and its surrounding layout close the screen with the same
		// animation.
		if (v == back_edt_bookmark || v == back_edt_bookmark_layout) {
			BookmarkActivity.this.finish();
			overridePendingTransition(R.anim.pull_in_left,R.anim.pull_out_right);
		}
	}

	@Override
	protected void onDestroy() {
		// Flush results to Mixpanel immediately.
		mixpanel.flush();
		super.onDestroy();
	}
}
