/*
 * Two image taps open GalleryActivity and VideosActivity, each with a slide-in animation. A back
 * arrow and the layout around it close the screen with a pull animation. The back controls go
 * through this activity's own onClick, while the image taps use separate anonymous listeners.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Acts as the shared click listener for both back controls, so onClick must compare view identity
 * to tell which one was tapped.
 */
public class GalleryListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back_img_feedback;
    LinearLayout back_layout_feedback;

    ImageView feedback_img,compliments_img,suggestions_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_list);


        back_img_feedback = (ImageView) findViewById(R.id.back_img_feedback);
        back_img_feedback.setOnClickListener(this);

        back_layout_feedback = (LinearLayout) findViewById(R.id.back_layout_feedback);
        back_layout_feedback.setOnClickListener(this);

        feedback_img = (ImageView) findViewById(R.id.feedback_img);
        feedback_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GalleryListActivity.this, GalleryActivity.class);
                startActivity(i);
                // Must come directly after startActivity, since it sets the enter and exit
                // animations for the transition just started.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        compliments_img = (ImageView) findViewById(R.id.compliments_img);
        compliments_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GalleryListActivity.this, VideosActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compares references against the stored views; any other view passed here is ignored.
        if (v == back_img_feedback || v == back_layout_feedback) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }
}
