/*
 * A menu screen with two image buttons: one opens SelfieContest and the other opens
 * MainActivityGame, each with a slide animation. The back image and back layout share this class's
 * onClick, which finishes the screen with a reverse animation.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ContestListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back_img_feedback;
    LinearLayout back_layout_feedback;
    ImageView feedback_img,compliments_img,suggestions_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_list);

        back_img_feedback = (ImageView) findViewById(R.id.back_img_feedback);
        back_img_feedback.setOnClickListener(this);

        back_layout_feedback = (LinearLayout)findViewById(R.id.back_layout_feedback);
        back_layout_feedback.setOnClickListener(this);

        // Although the field is named for feedback, tapping this image opens SelfieContest.
        feedback_img = (ImageView) findViewById(R.id.feedback_img);
        feedback_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedback = new Intent(ContestListActivity.this, SelfieContest.class);
                startActivity(feedback);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });



        // Tapping this image opens MainActivityGame.
        compliments_img = (ImageView) findViewById(R.id.compliments_img);
        compliments_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent compliments = new Intent(ContestListActivity.this, MainActivityGame.class);
                    startActivity(compliments);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            });
    }

    @Override
    public void onClick(View v) {

        // Closes only this screen and returns to the activity below it in the back stack. No new
        // activity is started.
        if (v == back_img_feedback || v == back_layout_feedback)
            {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }

    }
}
