/*
 * Lets the user change the text of an existing wall post and send it back to the server. onCreate
 * reads the post id, the post type and the current text from the Intent and fills the form. The
 * send button starts EditPost, which posts the token, event, post id and escaped text to the edit
 * endpoint off the main thread. The pDialog field is shared by that task and onDestroy, and the
 * screen closes only when the server answers with status success.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.welvonex.hdfc_app.adapters.WallNotificationListAdapter;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Edits one's own wall post (WALL_EDIT_POST): a status's text, or the caption (ImageStatus) of an image or video whose
 * picture or thumbnail (WallStatus) is shown above it.
 */
public class PostEditActivity extends Activity implements View.OnClickListener {

    /**
     * Set once in onCreate from the launching Intent and read later by onClick and EditPost;
     * actionFlag decides between editing status text and editing a caption.
     */
    String notyId, actionFlag, editUrl;
    EditText postText;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Constants constant = new Constants();
        editUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.WALL_EDIT_POST;
        notyId = getIntent().getStringExtra("Noty_post_id");
        actionFlag = getIntent().getStringExtra("actionFlag");
        // Any flag other than "status" (case ignored) counts as media, so "image" and "video" both
        // take the caption path.
        boolean status = actionFlag.equalsIgnoreCase("status");

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        TextView title = (TextView) findViewById(R.id.post_title);
        title.setTypeface(typeFace);
        title.setText(R.string.wall_edit_post);
        // The media picker is hidden because only the text can be changed here; the picture stays
        // as posted.
        findViewById(R.id.post_pick_layout).setVisibility(View.GONE);
        postText = (EditText) findViewById(R.id.post_text_edt);
        postText.setTypeface(typeFace);
        // For a status the text itself is in WallStatus; for media, WallStatus holds the file name
        // used for the preview below and the caption comes from ImageStatus.
        String text = getIntent().getStringExtra(status ? "WallStatus" : "ImageStatus");
        // A missing extra gives an empty field rather than passing null to the emoji conversion.
        postText.setText(text == null ? "" : WallNotificationListAdapter.getEmojiFromString(text));
        if (!status)
            Picasso.with(this).load(constant.WEBSERVICE_URL + constant.STATUS_IMAGE_URL + getIntent().getStringExtra("WallStatus"))
                    .placeholder(R.color.gray).into((ImageView) findViewById(R.id.post_preview));
        for (int id : new int[]{R.id.back_post_layout, R.id.back_img_post, R.id.post_send_btn})
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.post_send_btn) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        } else if (actionFlag.equalsIgnoreCase("status") && postText.length() == 0) {
            Toast.makeText(this, "Please enter status", Toast.LENGTH_SHORT).show();
        } else {
            // escapeJava turns quotes, backslashes and non-ASCII characters such as emoji into
            // Java escape sequences, so a typed quote is sent as a backslash followed by the
            // quote.
            new EditPost().execute(StringEscapeUtils.escapeJava(postText.getText().toString()));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a spinner that is still showing if the activity goes away during the request,
        // so its window is not leaked.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    private class EditPost extends AsyncTask<String, Void, Void> {
        /**
         * Both stay empty if the request or the JSON parsing fails, and onPostExecute then takes
         * the failure path. Despite its name, error holds the server's status field.
         */
        String error = "", msg = "";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(PostEditActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... text) {
            SessionManagement session = new SessionManagement(getApplicationContext());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
            params.add(new BasicNameValuePair("event_id", session.getEventId()));
            params.add(new BasicNameValuePair("noty_id", notyId));
            // The request field named status carries the edited text for every post type.
            params.add(new BasicNameValuePair("status", text[0]));
            String jsonStr = new ServiceHandler().makeServiceCall(editUrl, 2, params);
            try {
                JSONObject json = new JSONObject(jsonStr);
                error = json.getString("status");
                msg = json.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Cleared after dismissing so that onDestroy does not dismiss the closed dialog again.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            Toast.makeText(PostEditActivity.this, msg.isEmpty() ? "Could not update, please try again" : msg, Toast.LENGTH_SHORT).show();
            // Any other status keeps the screen open with the text intact for another try.
            if (error.equalsIgnoreCase("success")) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
            }
        }
    }
}
