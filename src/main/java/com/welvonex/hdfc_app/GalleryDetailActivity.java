package com.welvonex.hdfc_app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

/**
 * One image full width with its title: "specificImageName" (a file name) and "specificImageTitle", from the folder
 * its "Checkflag" implies: "wall" uploads/wall_image/, "selfie" uploads/selfie/, "gallery" uploads/events/gallery/.
 */
public class GalleryDetailActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_gallery_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		Constants constant = new Constants();
		String flag = getIntent().getStringExtra("Checkflag");
		String folder = "wall".equals(flag) ? constant.STATUS_IMAGE_URL
				: "selfie".equals(flag) ? constant.SELFIE_UPLOAD : constant.GALLERY_IMAGE;

		back_img_gallery_detail = (ImageView) findViewById(R.id.back_img_gallery_detail);
		back_img_gallery_detail.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.gallery_detail_title);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf"));
		title.setText(getIntent().getStringExtra("specificImageTitle"));
		PicassoTrustAll.getInstance(this)
				.load(constant.WEBSERVICE_URL + folder + getIntent().getStringExtra("specificImageName"))
				.into((ImageView) findViewById(R.id.gallery_detail_img));
	}

	@Override
	public void onClick(View v) {
		if (v == back_img_gallery_detail) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}
}
