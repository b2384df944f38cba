/*
 * Shows a menu of three document categories. Each image opens DownloadPdfActivity with a "flag"
 * extra naming its category: "SOPs", "HR Matters" or "Quality Statement". The back arrow and the
 * layout around it both close the screen with a reverse slide.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DocumentListActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView back_img_feedback;
    /**
     * The names don't match what the images do: feedback_img opens "SOPs", compliments_img opens
     * "HR Matters" and suggestions_img opens "Quality Statement".
     */
    ImageView feedback_img, compliments_img, suggestions_img;
    LinearLayout back_layout_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        back_img_feedback =(ImageView)findViewById(R.id.back_img_feedback);
        back_img_feedback.setOnClickListener(this);

        back_layout_feedback =(LinearLayout) findViewById(R.id.back_layout_feedback);
        back_layout_feedback.setOnClickListener(this);

        feedback_img =(ImageView)findViewById(R.id.feedback_img);
        feedback_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackIntent = new Intent(DocumentListActivity.this, DownloadPdfActivity.class);
                // DownloadPdfActivity reads this extra in onCreate and keeps it as docFlag. The
                // string must match exactly for the two screens to agree.
                feedbackIntent.putExtra("flag","SOPs");
                startActivity(feedbackIntent);
                // Forward navigation slides in, and the back handler below uses the pull
                // animations for the reverse direction.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        compliments_img =(ImageView)findViewById(R.id.compliments_img);
        compliments_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent complimentsIntent = new Intent(DocumentListActivity.this, DownloadPdfActivity.class);
                complimentsIntent.putExtra("flag","HR Matters");
                startActivity(complimentsIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        suggestions_img =(ImageView)findViewById(R.id.suggestions_img);
        suggestions_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent suggestionIntent = new Intent(DocumentListActivity.this, DownloadPdfActivity.class);
                suggestionIntent.putExtra("flag","Quality Statement");
                startActivity(suggestionIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The arrow and its surrounding layout are both accepted, so a tap on either one goes
        // back.
        if(v==back_img_feedback || v== back_layout_feedback){

            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }
}
