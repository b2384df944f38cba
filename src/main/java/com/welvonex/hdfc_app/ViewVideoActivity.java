/*
 * Plays a video in a VideoView with a MediaController anchored to it. The back image is the only
 * registered click listener, and it closes the screen with the slide-out animation.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welvonex.hdfc_app.utility.Constants;

/**
 * Plays "specificImageName" with controls: a full URL when "flag" is "main" (the welcome video), a wall video file
 * name (uploads/wall_image/) when it is "Video".
 */
public class ViewVideoActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_video);
		back_img_video = (ImageView) findViewById(R.id.back_img_video);
		back_img_video.setOnClickListener(this);

		Constants constant = new Constants();
		String name = getIntent().getStringExtra("specificImageName");
		// The comparison is case-sensitive and null-safe: only exactly "Video" gets the server
		// prefix, and any other or missing flag uses the extra as a full address.
		String url = "Video".equals(getIntent().getStringExtra("flag")) ? constant.WEBSERVICE_URL + constant.STATUS_IMAGE_URL + name : name;
		VideoView videoView = (VideoView) findViewById(R.id.view_video);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		if (v == back_img_video) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}
}
