/*
 * Converts an amount typed by the user between INR, LKR and USD by sending it to a remote
 * converter service and showing the value it returns. A click on the convert button copies the
 * amount and both spinner selections into activity fields, and the ConvertCurrency task reads them
 * on its worker thread. The task writes the reply's status, message and converted amount back into
 * other activity fields, which its onPostExecute reads on the UI thread to show either the result
 * or only the message. The progress dialog sits in the pDialog field so that both the task and
 * onDestroy can dismiss it.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.global.MyApplication;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoCurrencyCnvtrActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	Constants constant;
	ImageView back_agenda_detail;
	private Button btnConverter;
	/**
	 * Copied from the amount box on each convert click. The background task then sends the value
	 * seen at click time, even if the box is edited while the request runs.
	 */
	private String amount;
	/**
	 * error holds the reply's status string, not an error text; onPostExecute compares it with
	 * "success", ignoring case.
	 */
	String error = "",msg="";
	private Spinner firstans_list_spinner;
	private Spinner secondans_list_spinner;
	private String fromCurrency,toCurrency;
	private String currencyConverterUrl = "";
	EditText edtAmount;
	LinearLayout activity_info_currency_cnvtr;
	private ProgressDialog pDialog;
	ImageView back_edt_profile;
	EditText txtValue;
	SessionManagement session;
	String camount = "";
	String rate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_currency_cnvtr);
		edtAmount = (EditText) findViewById(R.id.edtAmount);
		constant = new Constants();
		// Built once here; ConvertCurrency posts to this field, not to the URL passed to
		// execute().
		currencyConverterUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
				+ "currency_converter";

		back_agenda_detail = (ImageView) findViewById(R.id.back_agenda_detail);
		back_agenda_detail.setOnClickListener(this);

		firstans_list_spinner = (Spinner) findViewById(R.id.firstans_list_spinner);
		firstans_list_spinner.setOnItemSelectedListener(this);

		secondans_list_spinner = (Spinner) findViewById(R.id.secondans_list_spinner);
		secondans_list_spinner.setOnItemSelectedListener(this);

		btnConverter = (Button) findViewById(R.id.btnConverter);
		btnConverter.setOnClickListener(this);

		txtValue = (EditText) findViewById(R.id.txtValue);

		// The light font is loaded from assets here for the amount, result and header text. The
		// spinner adapter loads its own copy.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/NotoSans-Light.ttf");
		txtValue.setTypeface(custom_font);
		edtAmount.setTypeface(custom_font);
		session = new SessionManagement(getApplicationContext());
		session.getEventId();
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setTypeface(custom_font);

		back_edt_profile = (ImageView) findViewById(R.id.back_img_agenda);

		activity_info_currency_cnvtr = (LinearLayout) findViewById(R.id.activity_info_currency_cnvtr);

		// Both spinners list the same three codes in this order, so each starts on position 0
		// (INR). Converting without changing either spinner sends INR to INR.
		List<String> categories = new ArrayList<String>();
		categories.add("INR");
		categories.add("LKR");
		categories.add("USD");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


		// One adapter instance backs both spinners. It is built on the application context rather
		// than this activity.
		MySpinnerAdapter dataAdapter2 = new MySpinnerAdapter(
				MyApplication.getContext(), android.R.layout.simple_spinner_item,
				categories);



		// attaching data adapter to spinner
		firstans_list_spinner.setAdapter(dataAdapter2);
		secondans_list_spinner.setAdapter(dataAdapter2);

	}

	@Override
	protected void onDestroy() {
		// A fetch that ends after this screen is gone (e.g. on rotation) finds no dialog to dismiss.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == back_agenda_detail) {
			this.finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		} else if (v == btnConverter) {
			amount = edtAmount.getText().toString();
			// String.valueOf would turn a null selection into the text "null" rather than
			// throwing.
			fromCurrency = String.valueOf(firstans_list_spinner.getSelectedItem());
			toCurrency = String.valueOf(secondans_list_spinner.getSelectedItem());

			// Only an exactly empty string is rejected. Text such as " " or "12a" is sent to the
			// service unchanged, leaving validation to its reply.
			if (amount.equalsIgnoreCase("")) {
				Toast.makeText(this, "Please enter value", Toast.LENGTH_SHORT).show();
			} else {
				// A new task is created for each click because an AsyncTask instance can be
				// executed only once.
				new ConvertCurrency().execute(currencyConverterUrl);
			}
		}

	}

	/**
	 * Nothing is needed here, because the chosen codes are read only when the convert button is
	 * clicked.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


	/**
	 * Runs one conversion request. It passes data through the outer activity's fields, not through
	 * execute() parameters or the returned JSONObject.
	 */
	public class ConvertCurrency extends AsyncTask<String, String, JSONObject> {

		String json1 = "";
		InputStream is = null;

		JSONObject status, json = null;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the activity's field so that onDestroy can dismiss it if the
			// screen closes mid-request. setCancelable(false) stops the back key from hiding it.
			pDialog = new ProgressDialog(InfoCurrencyCnvtrActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("from_currency", fromCurrency));
			nameValuePair.add(new BasicNameValuePair("to_currency", toCurrency));
			nameValuePair.add(new BasicNameValuePair("amount", amount));
			String jsonStr = sh.makeServiceCall(currencyConverterUrl,
					2, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			// A failed or unreadable reply leaves no status, so an earlier result is not shown
			// as this one.
			error = "";
			msg = "Could not convert, please try again";
			camount = "";
			if (jsonStr != null) {
				try {
					// Keys are read in order, so a missing key stops parsing and leaves the later
					// fields as set above.
					json = new JSONObject(jsonStr);
					error = json.getString("status");
					msg = json.getString("msg");
					camount = json.getString("converted_amount");
					rate = json.getString("rate");
				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
			}

			// json stays null when nothing was parsed. onPostExecute ignores this value and relies
			// on the fields set above.
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The null check covers the case where onDestroy has already dismissed and cleared the
			// dialog.
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			// Example: a reply with status "Success", msg "Done" and converted_amount "8300"
			// toasts "Done" and puts 8300 in the result box. Any other status, including the empty
			// one left by a failed call, only toasts msg.
			if (error.equalsIgnoreCase("success")) {
				Toast.makeText(InfoCurrencyCnvtrActivity.this, msg,
						Toast.LENGTH_SHORT).show();
				txtValue.setText(camount);

			} else {
				Toast.makeText(InfoCurrencyCnvtrActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Static, so it holds no reference to the activity. It only restyles the rows that
	 * ArrayAdapter builds.
	 */
	private static class MySpinnerAdapter extends ArrayAdapter<String> {

		/**
		 * Field initializers run after super() has stored the context, so getContext() works here.
		 * Each adapter loads the font once and reuses it for every row.
		 */
		Typeface font = Typeface.createFromAsset(getContext()
				.getAssets(), "fonts/NotoSans-Light.ttf");

		// Initialize

		private MySpinnerAdapter(Context context, int resource,
				List<String> items) {

			super(context, resource, items);

		}

		// Affects default (closed) state of the spinner

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast relies on the row layout being a bare TextView, as simple_spinner_item is.
			TextView view = (TextView) super
					.getView(position, convertView, parent);
			view.setTypeface(font);
			view.setTextColor(Color.parseColor("#000000"));

			return view;

		}

		// Affects opened state of the spinner

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			TextView view = (TextView) super.getDropDownView(position,
					convertView, parent);
			view.setTypeface(font);
			view.setTextColor(Color.parseColor("#000000"));
			// Padding is in pixels, so the 15-pixel inset around each drop-down row looks smaller
			// on denser screens.
			view.setPadding(15, 15, 15, 15);
			return view;

		}

	}
}
