/*
 * Lets a user pick or capture one media file, preview it and upload it with a name to a contest
 * endpoint. The fields mime, captureAction, endpoint and title are defaults that a subclass may
 * replace before onCreate runs, and preview and addParts are hooks for the media-specific steps.
 * onActivityResult reads the chosen media fully into the media array, and that array gates the
 * upload button. The upload task then builds a multipart form with the token, event, name and the
 * parts from addParts, and posts it with OkHttp.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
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
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a selfie contest entry: a picture picked or taken, with a name, sent as multipart
 * upload_selfie (part "file"). On success it returns RESULT_OK with the boolean extra "result"
 * true, which SelfieContest checks before reloading. VideoPost and AudioPost change the media kind.
 */
public class SelfiePost extends Activity implements View.OnClickListener {
    String mime = "image/*", captureAction = MediaStore.ACTION_IMAGE_CAPTURE;
    Constants constant = new Constants();
    /**
     * Reads constant, so it must stay declared after that field; field initializers run in the
     * order they are written.
     */
    String endpoint = constant.POST_SELFIE;
    int title = R.string.post_selfie;
    Uri uri;
    /**
     * The whole chosen file, held in memory; it is null until a pick or capture succeeds, which is
     * what the upload button checks.
     */
    byte[] media;
    /**
     * name is copied from the EditText on the main thread in onPreExecute, so the worker thread
     * never reads the view.
     */
    String fileName, name;
    ImageView imgPreview;
    TextView txtFile;
    EditText edtName;
    private ProgressDialog pDialog;
    SessionManagement session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_post);
        session = new SessionManagement(this);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        TextView txtPostTitle = (TextView) findViewById(R.id.txtPostTitle);
        txtPostTitle.setText(title);
        txtPostTitle.setTypeface(typeFace);
        txtFile = (TextView) findViewById(R.id.txtFile);
        txtFile.setTypeface(typeFace);
        edtName = (EditText) findViewById(R.id.edtName);
        edtName.setTypeface(typeFace);
        imgPreview = (ImageView) findViewById(R.id.imgPreview);
        for (int id : new int[]{R.id.back_post, R.id.back_post_layout, R.id.btnPick, R.id.btnCapture, R.id.btnUpload})
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPick) {
            // The picker and the camera both use request code 1, and onActivityResult ignores the
            // code, so either result is handled the same way.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mime), 1);
        } else if (v.getId() == R.id.btnCapture) {
            startActivityForResult(new Intent(captureAction), 1);
        } else if (v.getId() == R.id.btnUpload) {
            if (media == null) {
                Toast.makeText(this, R.string.post_choose_first, Toast.LENGTH_SHORT).show();
            } else {
                new upload().execute();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera leaves the previous choice unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            uri = data.getData();
            if (uri != null) {
                InputStream in = getContentResolver().openInputStream(uri);
                byte[] buf = new byte[8192];
                // Copies the stream in 8 KB chunks until read returns -1 at its end.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
                Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                // Prefers the provider's display name and falls back to the last URI segment when
                // the query gives no row.
                fileName = c != null && c.moveToFirst() ? c.getString(0) : uri.getLastPathSegment();
                if (c != null) c.close();
            } else {
                // The camera returns a small picture in the "data" extra when no output file is given.
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                fileName = "selfie.jpg";
            }
            // media is replaced only after all bytes are read or the bitmap is compressed, so a
            // failed read keeps any earlier bytes.
            media = out.toByteArray();
            txtFile.setText(fileName);
            // VideoPost's preview also stores the thumbnail that its addParts sends, so this call
            // must come before any upload.
            imgPreview.setImageBitmap(preview());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.post_read_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The picture shown once the media is chosen. */
    Bitmap preview() {
        // Decodes the held bytes; for bytes that are not an image BitmapFactory returns null, and
        // the preview is then left empty.
        return BitmapFactory.decodeByteArray(media, 0, media.length);
    }

    /** Adds the media part(s) to the upload. */
    void addParts(MultipartBody.Builder multi) {
        multi.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(mime), media));
    }

    private class upload extends AsyncTask<Void, Void, Void> {
        /**
         * Both stay empty when the request or parsing throws, so the success path does not run.
         */
        String status = "", msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            name = edtName.getText().toString();
            pDialog = new ProgressDialog(SelfiePost.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                MultipartBody.Builder multi = new MultipartBody.Builder();
                multi.setType(MultipartBody.FORM);
                multi.addFormDataPart("api_access_token", session.getAccessToken());
                multi.addFormDataPart("event_id", session.getEventId());
                multi.addFormDataPart("name", name);
                addParts(multi);
                // Posts to WEBSERVICE_URL + WEBSERVICE_FOLDER + endpoint, so a subclass changes
                // the target by setting endpoint alone.
                Request request = new Request.Builder().url(constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + endpoint).post(multi.build()).build();
                Response response = new OkHttpClient().newCall(request).execute();
                JSONObject json = new JSONObject(response.body().string());
                status = json.getString("status");
                msg = json.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            // On any other status the screen stays open with the chosen media, so the user can
            // retry.
            if (status.equalsIgnoreCase("success")) {
                setResult(RESULT_OK, new Intent().putExtra("result", true));
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
            }
        }
    }
}
