/*
 * Shows a media menu with two tiles: tapping the gallery tile opens GalleryActivity, tapping the
 * video tile opens VideosActivity, and the back image finishes this screen. Each launched screen
 * stacks on top of this one, so leaving it returns here; neither intent carries data.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class InteractionActivity extends AppCompatActivity {

    LinearLayout llgallery;
    LinearLayout llvideo;
    ImageView back_edt_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction);
        llgallery = (LinearLayout) findViewById(R.id.galleryll);
        llvideo = (LinearLayout) findViewById(R.id.llvideo);
        back_edt_profile = (ImageView) findViewById(R.id.back_edt_profile);

        llgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built from the application context and carries no extras.
                Intent galleryintent = new Intent(getApplicationContext(), GalleryActivity.class);
                startActivity(galleryintent);

            }
        });

        llvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent videointent = new Intent(getApplicationContext(), VideosActivity.class);
                startActivity(videointent);

            }
        });

        back_edt_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() returns to whichever screen started this one, with the default
                // transition.
                finish();

            }
        });


    }
}
