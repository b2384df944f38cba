/*
 * Shows three image tiles; each opens another screen (VideoContest, SelfieContest or
 * MainActivityGame) with a slide animation. The back icon and its layout close the screen through
 * the activity's own onClick, while each tile has its own anonymous listener.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EngageListActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout back_layout_feedback;
    android.widget.ImageView back_img_feedback;
    ImageView feedback_img,compliments_img,suggestions_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engage_list);

        // The back icon and its layout both use this activity as listener, so either one ends up
        // in onClick below.
        back_img_feedback = (ImageView) findViewById(R.id.back_img_feedback);
        back_img_feedback.setOnClickListener(this);

        back_layout_feedback = (LinearLayout) findViewById(R.id.back_layout_feedback);
        back_layout_feedback.setOnClickListener(this);



// The tile field names do not match their targets: feedback_img opens VideoContest,
// compliments_img opens SelfieContest and suggestions_img opens MainActivityGame.
feedback_img = (ImageView) findViewById(R.id.feedback_img);
        feedback_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent feedbackIntent = new Intent(EngageListActivity.this, VideoContest.class);
                startActivity(feedbackIntent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });


        compliments_img = (ImageView) findViewById(R.id.compliments_img);
        compliments_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent complimentsIntent = new Intent(EngageListActivity.this, SelfieContest.class);
                startActivity(complimentsIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });


        suggestions_img = (ImageView) findViewById(R.id.suggestions_img);
        suggestions_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent suggestionIntent = new Intent(EngageListActivity.this, MainActivityGame.class);
                startActivity(suggestionIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });
    }


    public void onClick(View v) {

        // Only the two back views are registered with this listener; tile clicks never reach here.
        if(v==back_img_feedback || v==back_layout_feedback)
        {
            finish();
            // The pull animations mirror the slide used when opening the tile screens.
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }

    }
}
