/*
 * A menu screen with three images, each opening its own screen (feedback, compliments,
 * suggestions) with the forward slide animation. The menu is not finished when it launches them,
 * so pressing back returns to it. The arrow and its layout close the menu with the reverse
 * animation.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FeedbackListActivity extends AppCompatActivity implements View.OnClickListener{

	private ImageView back_img_feedback;
	LinearLayout back_layout_feedback;
	ImageView feedback_img,compliments_img,suggestions_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_list);
		
		back_img_feedback = (ImageView) findViewById(R.id.back_img_feedback);
		back_img_feedback.setOnClickListener(this);
		
		back_layout_feedback = (LinearLayout) findViewById(R.id.back_layout_feedback);
		back_layout_feedback.setOnClickListener(this);
		
		feedback_img = (ImageView) findViewById(R.id.feedback_img);
		// Each image gets its own anonymous listener. The activity's onClick handles only the two
		// back controls.
		feedback_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent feedbackIntent = new Intent(FeedbackListActivity.this,FeedbackActivity.class);
				startActivity(feedbackIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		compliments_img = (ImageView) findViewById(R.id.compliments_img);
		compliments_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent complimentsIntent = new Intent(FeedbackListActivity.this,ComplimentActivity.class);
				startActivity(complimentsIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		suggestions_img = (ImageView) findViewById(R.id.suggestions_img);
		suggestions_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent suggestionIntent = new Intent(FeedbackListActivity.this,SuggestionActivity.class);
				startActivity(suggestionIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
	}

	/**
	 * Only the two back views are compared here; the three menu images never reach this method.
	 */
	@Override
	public void onClick(View v) {
		if (v == back_img_feedback || v == back_layout_feedback) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}
	
}
