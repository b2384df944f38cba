/*
 * Lets the user download session PDFs from a base URL into EventDocs/Downloads on external
 * storage, with a horizontal progress dialog. onCreate sends a Mixpanel page-load event with user
 * details taken from MainActivity, then wires the back views and five download buttons. Each
 * button sets pdfName and starts a new DownloadFileFromURL task, which copies that name when it is
 * constructed. The dialog field is shared by the task and onDestroy: onDestroy dismisses it and
 * sets it to null, and the task callbacks check for null before touching it.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.hdfc_app.database.DBHelper;
import com.welvonex.hdfc_app.utility.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadsActivity extends Activity implements View.OnClickListener {
	
	

    // Declare Variable
    MixpanelAPI mixpanel;
    private DBHelper dbHelper;
	private LinearLayout back_edt_download_layout;
	private ImageView back_edt_download;	
	
	Button btn_pdf1,btn_pdf2,btn_pdf3,btn_pdf4, btn_pdf5, btn_pdf6, btn_pdf7;	
	
	// Progress Dialog
    public static final int progress_bar_type = 0;
    ProgressDialog pDialogDownload;
	String file_url1 = "";
	String file_url2 = "";
	String file_url3 = "";
	String file_url4 = "";
	String file_url5 = "";
	/**
	 * Read from the "downloads.url" system property, with the default used when it is unset; each
	 * file URL is this prefix plus a file name, so the prefix must end with a slash.
	 */
	String sessionPdfUrl = System.getProperty("downloads.url", "http://events.example/client/event/download_session/11/");
	String pdfName = "";
	
	String access_token = "";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloads);
		
		//Initialize Mixpanel
		String projectToken = Constants.PROJECT_TOKEN;
		// The instance must be set here because onDestroy calls flush on it without a null check.
		mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);
		try {
            JSONObject props = new JSONObject();
            // These values come from static fields on MainActivity; with org.json, putting a null
            // value removes the key instead of sending it.
            props.put("Name", MainActivity.sname);
            props.put("Designation", MainActivity.sdesig);
            props.put("Email", MainActivity.semail);
            props.put("City", MainActivity.scity);
            mixpanel.track("Download Page Loaded", props);
       } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
		
		// This has to run after setContentView, because findViewById only finds views in the
		// inflated layout.
		initializeGUI();

		Toast.makeText(this, "TODO", Toast.LENGTH_SHORT).show();
	}

	
	
	/**
	 * function to declare GUI components 
	 * */
	private void initializeGUI()
	{
			
			back_edt_download = (ImageView) findViewById(R.id.back_edt_download);
			back_edt_download.setOnClickListener(this);
			
			back_edt_download_layout = (LinearLayout) findViewById(R.id.back_edt_download_layout);
			back_edt_download_layout.setOnClickListener(this);
		
			// Only five buttons are looked up and given listeners here.
			btn_pdf1 = (Button) findViewById(R.id.btn_pdf1);
			btn_pdf2 = (Button) findViewById(R.id.btn_pdf2);
			btn_pdf3 = (Button) findViewById(R.id.btn_pdf3);
			btn_pdf4 = (Button) findViewById(R.id.btn_pdf4);
			btn_pdf5 = (Button) findViewById(R.id.btn_pdf5);
			
			btn_pdf1.setOnClickListener(this);
			btn_pdf2.setOnClickListener(this);
			btn_pdf3.setOnClickListener(this);
			btn_pdf4.setOnClickListener(this);
			btn_pdf5.setOnClickListener(this);
			
			// With the default prefix, file_url3 becomes
			// ".../download_session/11/session_learning.pdf".
			file_url1 = sessionPdfUrl + "session_ER.pdf";
			file_url2 = sessionPdfUrl + "session_ER.pdf";
			file_url3 = sessionPdfUrl + "session_learning.pdf";
			file_url4 = sessionPdfUrl + "session_labor_laws.pdf";
			file_url5 = sessionPdfUrl + "session_others.pdf";
			
			
	}

	/**
	 * click listener implementation of various components
	 * */
	public void onClick(View v) {
		
			// The back icon and its surrounding layout both close the screen;
			// overridePendingTransition after finish sets the exit animation.
			if (v == back_edt_download || v == back_edt_download_layout) {
				this.finish();
				overridePendingTransition(R.anim.pull_in_left,R.anim.pull_out_right);
			}
			
			else if (v == btn_pdf1) {
				
				// pdfName must be set before the task is created because the task copies it then;
				// this download is saved as test1.pdf.
				pdfName = "test1";
				
				new DownloadFileFromURL().execute(file_url1);
				
			}
			
			else if (v == btn_pdf2) {
				
				pdfName = "test2";
				
				new DownloadFileFromURL().execute(file_url2);
				
			}
			
			else if (v == btn_pdf3) {
				
				pdfName = "test3";
				
				new DownloadFileFromURL().execute(file_url3);
				
			}
			
			else if (v == btn_pdf4) {
				
				pdfName = "test4";
				
				new DownloadFileFromURL().execute(file_url4);
				
			}
			
			else if (v == btn_pdf5) {
				
				pdfName = "test5";
				
				new DownloadFileFromURL().execute(file_url5);
				
			}
			
	
	}


	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		// Taken when the button is tapped, so a later tap cannot rename this download.
		String name = pdfName;

		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity field so onDestroy can dismiss it; starting another download
			// replaces the reference.
			pDialogDownload = new ProgressDialog(DownloadsActivity.this);
			pDialogDownload.setMessage("Downloading file. Please wait...");
			pDialogDownload.setIndeterminate(false);
			pDialogDownload.setMax(100);
			pDialogDownload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// A cancelable dialog can be dismissed with back, but no listener cancels the task, so
			// the download keeps running.
			pDialogDownload.setCancelable(true);
			pDialogDownload.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Only the first argument passed to execute is used.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				
				// The directory is created on first use so the FileOutputStream below has a parent
				// to write into.
				File dir = new File(Environment.getExternalStorageDirectory().toString()+"/EventDocs/Downloads");
				  if (!dir.exists())
				    dir.mkdirs();
				  
				
				// Output stream to write file
				OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+"/EventDocs/Downloads/" + name + ".pdf");

				byte data[] = new byte[1024];

				long total = 0;

				// read returns -1 at end of stream and otherwise the number of bytes placed in
				// data, at most 1024.
				while ((count = input.read(data)) != -1) {
					// total is a long, so total*100 cannot overflow int; for example 512000 bytes
					// of 1024000 publishes "50".
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress(""+(int)((total*100)/lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// Any failure in connecting, reading or writing ends up here and returns the
				// exception text, a non-null value.
				Log.e("Error: ", e.getMessage());
				// onPostExecute reports the failure instead of a completed download.
				return e.toString();
			}

			// Returning null is the success signal that onPostExecute checks.
			return null;
		}
		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage (the dialog is gone once the screen is destroyed)
			if (pDialogDownload != null) {
				// Every progress string comes from publishProgress above as an integer percentage,
				// so parseInt succeeds.
				pDialogDownload.setProgress(Integer.parseInt(progress[0]));
			}
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded, unless the screen already did
			if (pDialogDownload != null) {
				pDialogDownload.setProgress(0);
				pDialogDownload.dismiss();
			}

			// A non-null value is the exception text from doInBackground, so the success toast is
			// skipped.
			if (file_url != null) {
				Toast.makeText(DownloadsActivity.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(DownloadsActivity.this, "Download completed- check folder EventDocs/Downloads", Toast.LENGTH_SHORT).show();
		}

	}


	@Override
    public void onDestroy() {
		
		// Sends queued Mixpanel events, including the page-load event, before the screen goes.
		mixpanel.flush();

	    // Dismiss the progress bar when application is closed 
	    if (pDialogDownload != null) {
	        pDialogDownload.dismiss();
	        // Setting the field to null is what tells the task callbacks not to touch the
	        // dismissed dialog.
	        pDialogDownload=null;
	    }   
	    super.onDestroy();
	}
	
}
