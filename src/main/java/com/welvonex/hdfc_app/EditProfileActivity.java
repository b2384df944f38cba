/*
 * Lets the signed-in user edit the profile stored in the local database and send it to the server.
 * onCreate fills seven text fields from the stored UserProfile, pairing form keys with fields by
 * index. A camera or gallery result is JPEG-encoded into photoBytes and previewed. Submitting runs
 * UpdateProfile, which builds the multipart body on the UI thread and posts it with OkHttp in the
 * background. On a success status it replaces the stored profile with the one parsed from the
 * reply, then closes the screen.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvonex.hdfc_app.data.UserProfile;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.parsers.UserProfileParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The stored profile, prefilled and editable, with a new photo from the camera or the gallery. Saving
 * posts it to edit_profile_seprate and stores the returned profile, which the drawer header shows when
 * home resumes. Opened from LoginActivity ("isLogin" = "yes") it goes on to home.
 */
public class EditProfileActivity extends Activity implements View.OnClickListener {
    /**
     * KEYS, IDS and the values array in onCreate must keep the same order and length: index i
     * names one field in all three, so index 3 is designation everywhere.
     */
    private static final String[] KEYS = {"first_name", "last_name", "email", "designation", "city", "t_shirt_size", "food"};
    private static final int[] IDS = {R.id.edit_first_name, R.id.edit_last_name, R.id.edit_email,
            R.id.edit_designation, R.id.edit_city, R.id.edit_t_shirt_size, R.id.edit_food};
    /**
     * Filled in onCreate and read again in UpdateProfile.onPreExecute when the body is built.
     */
    private EditText[] fields = new EditText[IDS.length];
    private ImageView edit_profile_img;
    /**
     * Stays null until a picture is read; only then is a photo part sent, and each new pick
     * overwrites the previous bytes.
     */
    private byte[] photoBytes;
    private ProgressDialog pDialog;
    private Constants constant;
    private DBHelper welvonexDB;
    private SessionManagement session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        constant = new Constants();
        session = new SessionManagement(getApplicationContext());
        welvonexDB = new DBHelper(this);
        // The stored profile is dereferenced straight away, so a profile must already be in the
        // database when this screen opens.
        UserProfile p = welvonexDB.getUserProfile();
        String[] values = {p.getFirst_name(), p.getLast_name(), p.getEmail(), p.getDesignation(), p.getCity(),
                p.getT_shirt_size(), p.getFood()};
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        for (int i = 0; i < IDS.length; i++) {
            fields[i] = (EditText) findViewById(IDS[i]);
            fields[i].setTypeface(typeFace);
            fields[i].setText(values[i]);
        }
        edit_profile_img = (ImageView) findViewById(R.id.edit_profile_img);
        PicassoTrustAll.getInstance(this).load(constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + p.getPhoto())
                .placeholder(R.drawable.user_pic_s).into(edit_profile_img);
        // All five views share one listener; onClick treats every id other than the camera,
        // gallery and submit ids as back.
        for (int id : new int[]{R.id.back_edt_profile, R.id.back_edt_profile_layout, R.id.edit_camera_btn,
                R.id.edit_gallery_btn, R.id.edit_submit_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_camera_btn) {
            pickPhoto(Constants.ACTION_CAMERA);
        } else if (v.getId() == R.id.edit_gallery_btn) {
            pickPhoto(Constants.ACTION_GALLERY);
        } else if (v.getId() == R.id.edit_submit_btn) {
            // Without a connection nothing is posted and the entered values stay on screen.
            if (new ConnectionDetector(this).isConnectingToInternet()) {
                new UpdateProfile().execute();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }

    private void pickPhoto(String action) {
        if (action.equals(Constants.ACTION_CAMERA)) {
            // Request codes 1 (camera) and 2 (gallery) are what onActivityResult tells apart.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
    }

    /** The camera returns a thumbnail in "data"; the gallery returns the picked image's uri. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result leaves photoBytes and the preview as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // Code 1 reads the small bitmap the camera puts in the "data" extra; any other code is
            // treated as a gallery uri and loaded through the content resolver.
            Bitmap bitmap = requestCode == 1 ? (Bitmap) data.getExtras().get("data")
                    : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 90 whatever the source format, matching the image/jpeg
            // part sent later.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            photoBytes = out.toByteArray();
            edit_profile_img.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read the picture", Toast.LENGTH_SHORT).show();
        }
    }

    /** Multipart post of the fields and the new photo (part "photo"); the reply's profile replaces the stored one. */
    private class UpdateProfile extends AsyncTask<Void, Void, Void> {
        /**
         * Built per task instance, so every submit starts a fresh body.
         */
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String status = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Parts are added on the UI thread, where reading the EditTexts is allowed; the
            // background step only builds and sends the body.
            multi.addFormDataPart("api_access_token", session.getAccessToken());
            for (int i = 0; i < KEYS.length; i++) {
                // Values are trimmed, so a field of spaces is sent as an empty string.
                multi.addFormDataPart(KEYS[i], fields[i].getText().toString().trim());
            }
            if (photoBytes != null) {
                multi.addFormDataPart("photo", "profile.jpg", RequestBody.create(MediaType.parse("image/jpeg"), photoBytes));
            }
            pDialog = new ProgressDialog(EditProfileActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Request request = new Request.Builder().url(constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
                        + constant.EDIT_PROFILE_SEPRATE).post(multi.build()).build();
                // A network failure, an unreadable body or a missing "status"/"msg" key throws
                // into the catch, leaving the status unmatched and the screen open.
                String jsonStr = new OkHttpClient().newCall(request).execute().body().string();
                JSONObject jsonResult = new JSONObject(jsonStr);
                status = jsonResult.getString("status");
                message = jsonResult.getString("msg");
                if (status.equalsIgnoreCase("success")) {
                    // The reply is parsed before the table is cleared, so a parse failure leaves
                    // the stored profile untouched.
                    UserProfile profile = new UserProfileParser().UserData_Parser(jsonStr);
                    welvonexDB.clearUserProfileTable();
                    welvonexDB.insertUserData(profile, null);
                }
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
            Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
            // On failure the screen stays open with the entered values and any chosen photo.
            if (status.equalsIgnoreCase("success")) {
                // From the login flow the home screen is started before this one finishes;
                // otherwise finishing returns to the previous screen.
                if ("yes".equals(getIntent().getStringExtra("isLogin"))) {
                    startActivity(new Intent(EditProfileActivity.this, MainActivity.class));
                }
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
            }
        }
    }
}
