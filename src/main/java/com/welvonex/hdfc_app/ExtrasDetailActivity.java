/*
 * Shows the title and description that ExtrasActivity passes under the "name" and "description"
 * extras. Either of the two back controls finishes the screen with the reverse slide animation.
 */
package com.welvonex.hdfc_app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExtrasDetailActivity extends AppCompatActivity implements
		View.OnClickListener {

	private LinearLayout back_edt_layout;

	private ImageView back_edt_profile;
	Button save_btn_edit;
	TextView calender_title_txt, calender_desc_txt;
	String name, desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extras_detail);

		// If an extra is absent, getStringExtra returns null, and that null is then passed to
		// setText.
		name = getIntent().getStringExtra("name");
		desc = getIntent().getStringExtra("description");

		back_edt_profile = (ImageView) findViewById(R.id.back_edt_profile);
		back_edt_profile.setOnClickListener(this);

		back_edt_layout = (LinearLayout) findViewById(R.id.back_edt_layout);
		back_edt_layout.setOnClickListener(this);

		calender_title_txt = (TextView) findViewById(R.id.calender_title_txt);
		calender_title_txt.setText(name);

		calender_desc_txt = (TextView) findViewById(R.id.calender_desc_txt);
		calender_desc_txt.setText(desc);

	}

	@Override
	public void onClick(View view) {
		// Both the arrow and its enclosing layout act as back.
		if (view == back_edt_profile || view == back_edt_layout) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}
}
