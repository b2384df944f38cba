/*
 * Lets the user compose a wall post of the kind given by actionFlag() and uploads it as a
 * multipart form through OkHttp. onCreate sets the title and hides the picker row for "status".
 * The camera and gallery buttons start an activity for a result, and onActivityResult turns that
 * result into upload bytes, a preview and, for video, a JPEG thumb. The send button checks the
 * required input and starts PostStatus, which posts the form and closes the screen on "success".
 * actionFlag() is protected, so a subclass can supply the flag instead of the Intent.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

/**
 * Posts to the wall (multipart POST_URL): actionFlag "status" sends text; "image" (and "video", see PostVideoActivity)
 * sends a caption and the file taken with the camera or picked from the gallery, a video also its first frame as thumb.
 */
public class PostActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for the two pickers; onActivityResult branches on the returned data, not on
     * these codes.
     */
    private final static int ACTION_REQUEST_CAMERA = 1;
    private final static int ACTION_REQUEST_GALLERY = 2;

    String actionFlag, postUrl;
    EditText postText;
    ImageView preview;
    /**
     * file is uploaded as the "image" part and thumb as the "thumb" part. Both are null until a
     * pick succeeds, and a later pick overwrites them.
     */
    byte[] file, thumb;
    ProgressDialog pDialog;

    /**
     * Read once in onCreate and cached in actionFlag; the other methods use the field.
     */
    protected String actionFlag() {
        return getIntent().getStringExtra("actionFlag");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Constants constant = new Constants();
        postUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.POST_URL;
        actionFlag = actionFlag();

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        TextView title = (TextView) findViewById(R.id.post_title);
        title.setTypeface(typeFace);
        // Any flag other than "status" or "image" gets the video title.
        title.setText(actionFlag.equals("status") ? R.string.wall_post_status : actionFlag.equals("image") ? R.string.wall_post_image : R.string.wall_post_video);
        postText = (EditText) findViewById(R.id.post_text_edt);
        postText.setTypeface(typeFace);
        final TextView count = (TextView) findViewById(R.id.post_count);
        postText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int c, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int c) {}
            public void afterTextChanged(Editable e) {
                // Shows how many of 250 characters remain; for example, 40 typed characters show
                // "210".
                count.setText(String.valueOf(250 - e.length()));
            }
        });
        preview = (ImageView) findViewById(R.id.post_preview);
        findViewById(R.id.post_pick_layout).setVisibility(actionFlag.equals("status") ? View.GONE : View.VISIBLE);
        // All five views share onClick; the two back views fall through to its final branch, which
        // closes the screen.
        for (int id : new int[]{R.id.back_post_layout, R.id.back_img_post, R.id.post_camera_btn, R.id.post_gallery_btn, R.id.post_send_btn})
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean video = actionFlag.equals("video");
        int id = v.getId();
        if (id == R.id.post_camera_btn) {
            startActivityForResult(new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE), ACTION_REQUEST_CAMERA);
        } else if (id == R.id.post_gallery_btn) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType(video ? "video/*" : "image/*"), ACTION_REQUEST_GALLERY);
        } else if (id == R.id.post_send_btn) {
            // A status needs text and a picture or video needs a file; the caption text is
            // optional for those two types.
            if (actionFlag.equals("status") && postText.length() == 0) {
                Toast.makeText(this, "Please enter status", Toast.LENGTH_SHORT).show();
            } else if (!actionFlag.equals("status") && file == null) {
                Toast.makeText(this, video ? "Please select a video" : "Please select an image", Toast.LENGTH_SHORT).show();
            } else {
                new PostStatus().execute();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }

    /** Camera images come back as a bitmap in "data"; gallery picks and recorded videos as a Uri. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result keeps the previous selection.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            Bitmap shown;
            if (actionFlag.equals("video")) {
                // The whole video is read into memory for the upload.
                file = read(getContentResolver().openInputStream(data.getData()));
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this, data.getData());
                shown = retriever.getFrameAtTime();
                retriever.release();
                // When no frame can be extracted, thumb becomes null, and the upload then omits
                // the thumb part.
                thumb = shown == null ? null : jpeg(shown);
            } else {
                shown = data.getData() != null ? BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))
                        : (Bitmap) data.getExtras().get("data");
                // Every image is re-encoded as JPEG, so the upload matches the "image/jpeg" type
                // whatever the source format was.
                file = jpeg(shown);
            }
            preview.setImageBitmap(shown);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read the file", Toast.LENGTH_SHORT).show();
        }
    }

    static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 into memory.
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops when read returns 0 or -1, then closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Override
    protected void onDestroy() {
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    private class PostStatus extends AsyncTask<Void, Void, Void> {
        /**
         * error holds the server's "status" field, and msg holds its message; both stay "" when
         * the request or the parse fails.
         */
        String error = "", msg = "";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(PostActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            SessionManagement session = new SessionManagement(getApplicationContext());
            boolean video = actionFlag.equals("video");
            try {
                MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("api_access_token", session.getAccessToken())
                        .addFormDataPart("event_id", session.getEventId())
                        .addFormDataPart("type", actionFlag)
                        .addFormDataPart("status", StringEscapeUtils.escapeJava(postText.getText().toString()));
                // The file goes under the part name "image" for videos too; only the file name and
                // the media type change.
                if (file != null)
                    multi.addFormDataPart("image", video ? "video.mp4" : "image.jpg", RequestBody.create(MediaType.parse(video ? "video/mp4" : "image/jpeg"), file));
                if (thumb != null)
                    multi.addFormDataPart("thumb", "thumb.jpg", RequestBody.create(MediaType.parse("image/jpeg"), thumb));
                Request request = new Request.Builder().url(postUrl).post(multi.build()).build();
                // A synchronous call on the task's background thread. A network error, an empty
                // body or a non-JSON reply lands in the catch and leaves msg "".
                JSONObject json = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
                error = json.getString("status");
                msg = json.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // An empty msg is replaced by a generic retry message.
            Toast.makeText(PostActivity.this, msg.isEmpty() ? "Could not post, please try again" : msg, Toast.LENGTH_SHORT).show();
            // Only "success" closes the screen; otherwise the text and the selected file stay in
            // place so the user can send again.
            if (error.equalsIgnoreCase("success")) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
            }
        }
    }
}
