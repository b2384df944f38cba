/*
 * Fills a detail screen from an Exhibitors object carried in the launching intent. Each text row
 * goes through show, which applies the light font and hides the view when the value is blank, so
 * an exhibitor with missing data shows only the rows it has. The brochure row is hidden the same
 * way. Its click opens the brochure URL through ACTION_VIEW; every other registered click closes
 * the screen.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.data.Exhibitors;
import com.welvonex.hdfc_app.image.CirclePicassoTransform;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

/**
 * One exhibitor (extra "SpecificExhibitor" from ExhibitorFragment): logo, company, industry, stall,
 * description, contact and web links; "Brochure" opens the exhibitor's brochure file.
 */
public class ExhibitorDetailActivity extends Activity implements View.OnClickListener {
    private Exhibitors exhibitor;
    private Constants constant;
    private Typeface typeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitor_detail);
        constant = new Constants();
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        // Must be present: every line below calls getters on it.
        exhibitor = (Exhibitors) getIntent().getSerializableExtra("SpecificExhibitor");

        findViewById(R.id.back_exhibitor_layout).setOnClickListener(this);
        findViewById(R.id.back_img_exhibitor).setOnClickListener(this);

        // Logo URL is the service base, exhibitor image folder and file name;
        // CirclePicassoTransform reshapes the loaded bitmap before display.
        PicassoTrustAll.getInstance(this)
                .load(constant.WEBSERVICE_URL + constant.EXHIBITOR_IMAGE_URL + exhibitor.getAttendee_image())
                .placeholder(R.drawable.user_pic_f)
                .transform(new CirclePicassoTransform())
                .into((ImageView) findViewById(R.id.exhibitor_logo));

        show(R.id.exhibitor_company, exhibitor.getAttendee_company());
        show(R.id.exhibitor_industry, exhibitor.getAttendee_industry());
        // The prefix is added only to a real value, so "12" shows "Stall: 12" while a blank stall
        // passes null and show hides the row.
        show(R.id.exhibitor_stall, blank(exhibitor.getStall_number()) ? null : "Stall: " + exhibitor.getStall_number());
        show(R.id.exhibitor_description, exhibitor.getAttendee_description());
        show(R.id.exhibitor_email, exhibitor.getAttendee_email());
        show(R.id.exhibitor_phone, exhibitor.getAttendee_phone());
        show(R.id.exhibitor_website, exhibitor.getExhibitor_website());
        show(R.id.exhibitor_facebook, exhibitor.getAttendee_facebook());
        show(R.id.exhibitor_linkdin, exhibitor.getAttendee_linkdin());

        View brochure = findViewById(R.id.exhibitor_brochure);
        // A blank brochure name hides the row, so its click can only fire when there is a file to
        // open.
        brochure.setVisibility(blank(exhibitor.getBrochure()) ? View.GONE : View.VISIBLE);
        brochure.setOnClickListener(this);
    }

    /** The parser stores " " for an empty value. */
    private static boolean blank(String s) {
        // Null, empty and whitespace-only strings all count as blank.
        return s == null || s.trim().isEmpty();
    }

    /** Sets the text, or hides the view when there is none. */
    private void show(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setTypeface(typeFace);
        view.setText(text);
        // The text is set even when the view is then hidden with GONE.
        view.setVisibility(blank(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exhibitor_brochure) {
            // ACTION_VIEW hands the built URL to whichever app the system picks for it, such as a
            // browser.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(constant.WEBSERVICE_URL + constant.EXHIBITOR_BROCHURE_URL + exhibitor.getBrochure())));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            // Reached from both back views, the only other views given this listener.
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }
}
