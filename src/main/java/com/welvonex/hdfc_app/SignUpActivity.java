/*
 * Collects seven registration fields and posts them to the registration endpoint, together with
 * the push id and the fixed mobile_os value. KEYS and IDS are parallel arrays: index i pairs a
 * form field with its request key, and fields is filled from IDS in the same order. onClick checks
 * the two required fields and the connection before starting RegisterUser. That task's
 * onPreExecute gathers the values on the main thread, and its doInBackground only sends them.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registration form posted to user_register with the push id LoginActivity passes as "gcmRegID".
 * On success the new account can log in, so the screen closes back to the login.
 */
public class SignUpActivity extends Activity implements View.OnClickListener {
    /**
     * The order must match IDS, so adding a field means adding to both arrays at the same index;
     * index 3 is mobile and index 4 is password.
     */
    private static final String[] KEYS = {"first_name", "last_name", "email", "mobile", "password", "designation", "city"};
    private static final int[] IDS = {R.id.signup_first_name, R.id.signup_last_name, R.id.signup_email,
            R.id.signup_mobile, R.id.signup_password, R.id.signup_designation, R.id.signup_city};
    private EditText[] fields = new EditText[IDS.length];
    private ProgressDialog pDialog;
    private Constants constant;
    private String gcmRegID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        constant = new Constants();
        gcmRegID = getIntent().getStringExtra("gcmRegID");
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf");
        for (int i = 0; i < IDS.length; i++) {
            fields[i] = (EditText) findViewById(IDS[i]);
            fields[i].setTypeface(typeFace);
        }
        findViewById(R.id.back_signup).setOnClickListener(this);
        findViewById(R.id.back_signup_layout).setOnClickListener(this);
        findViewById(R.id.signup_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signup_submit_btn) {
            // Indexes 3 and 4 are mobile and password, the only fields checked here; the others
            // may be sent empty.
            if (fields[3].length() == 0 || fields[4].length() == 0) {
                Toast.makeText(this, "Please enter your mobile number and password", Toast.LENGTH_SHORT).show();
            } else if (new ConnectionDetector(this).isConnectingToInternet()) {
                new RegisterUser().execute();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        }
    }

    private class RegisterUser extends AsyncTask<Void, Void, Void> {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        String status = "";
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            for (int i = 0; i < KEYS.length; i++) {
                // Values are trimmed before sending, so " Ann " is sent as "Ann".
                nameValuePair.add(new BasicNameValuePair(KEYS[i], fields[i].getText().toString().trim()));
            }
            // Appended after the form fields, so the request carries nine pairs in all.
            nameValuePair.add(new BasicNameValuePair("registration_id", gcmRegID));
            nameValuePair.add(new BasicNameValuePair("mobile_os", "android"));
            pDialog = new ProgressDialog(SignUpActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String jsonStr = new ServiceHandler().makeServiceCall(constant.WEBSERVICE_URL
                    + constant.WEBSERVICE_FOLDER + constant.NEW_REGISTRATION, 2, nameValuePair);
            // A null response leaves status and message empty, so the form stays open.
            if (jsonStr != null) {
                try {
                    JSONObject jsonResult = new JSONObject(jsonStr);
                    status = jsonResult.getString("status");
                    message = jsonResult.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            // Shows the server's msg for success and failure alike.
            Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
            if (status.equalsIgnoreCase("success")) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
            }
        }
    }
}
