/*
 * Downloads the PDF at the "path" URL into the cache, reports the view, and shows each page as an
 * image. onCreate starts GetDocument and keeps it in getDocument so that onDestroy can cancel it.
 * The task saves the file as document.pdf, posts document_report with docID, and its onPostExecute
 * renders every page at screen width into pdf_pages. A failed download or a failed render shows
 * the docs_no_doc toast.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the PDF at the "path" URL, one image per page, and reports the view of "docID" (document_report).
 */
public class PdfViewerActivity extends Activity implements View.OnClickListener {

	private ImageView back_img_pdf;
	private LinearLayout back_pdf_layout, pdf_pages;
	private ProgressDialog pDialog;
	/**
	 * Kept so that onDestroy can cancel a download that is still in progress.
	 */
	AsyncTask<Void, Void, File> getDocument;
	private String path, docID, docReportUrl;
	SessionManagement session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_viewer);
		path = getIntent().getStringExtra("path");
		docID = getIntent().getStringExtra("docID");
		session = new SessionManagement(getApplicationContext());
		Constants constant = new Constants();
		docReportUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.DOC_REPORT;

		back_img_pdf = (ImageView) findViewById(R.id.back_img_pdf);
		back_img_pdf.setOnClickListener(this);
		back_pdf_layout = (LinearLayout) findViewById(R.id.back_pdf_layout);
		back_pdf_layout.setOnClickListener(this);
		pdf_pages = (LinearLayout) findViewById(R.id.pdf_pages);

		getDocument = new GetDocument().execute();
	}

	@Override
	protected void onDestroy() {
		// Left before the document arrived: onCancelled runs instead of onPostExecute.
		getDocument.cancel(true);
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == back_img_pdf || v == back_pdf_layout) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

	/** Downloads the document into the cache and reports the view; null when it could not be fetched. */
	private class GetDocument extends AsyncTask<Void, Void, File> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PdfViewerActivity.this, R.style.LoaderTheme);
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		@Override
		protected File doInBackground(Void... arg0) {
			// Uses a fixed name, so each download overwrites the previous file.
			File file = new File(getCacheDir(), "document.pdf");
			try {
				InputStream input = new URL(path).openStream();
				OutputStream output = new FileOutputStream(file);
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				output.close();
				input.close();
			} catch (IOException e) {
				Log.e("Error: ", String.valueOf(e));
				return null;
			}
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			nameValuePair.add(new BasicNameValuePair("document_id", docID));
			// The report's reply is only logged, and its content never changes what is shown.
			Log.d("Response: ", "> " + new ServiceHandler().makeServiceCall(docReportUrl, 2, nameValuePair));
			return file;
		}

		@Override
		protected void onPostExecute(File file) {
			super.onPostExecute(file);
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			try {
				// Sends a missing file into the same catch as rendering errors, so both end in one
				// toast.
				if (file == null) throw new IOException("not downloaded");
				PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
				int width = getResources().getDisplayMetrics().widthPixels;
				for (int i = 0; i < renderer.getPageCount(); i++) {
					PdfRenderer.Page page = renderer.openPage(i);
					// Scales the page to the screen width and keeps its aspect ratio with integer
					// division; for example, a width of 1080 and a 612×792 page give 1080*792/612
					// = 1397 pixels of height.
					Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
					// Fills the bitmap white first, so areas the page does not paint show white
					// instead of transparent.
					bitmap.eraseColor(Color.WHITE);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					// PdfRenderer allows only one open page at a time, so each page is closed
					// before the next openPage.
					page.close();
					ImageView image = new ImageView(PdfViewerActivity.this);
					image.setAdjustViewBounds(true);
					image.setImageBitmap(bitmap);
					pdf_pages.addView(image);
				}
				renderer.close();
			} catch (IOException e) {
				Toast.makeText(PdfViewerActivity.this, R.string.docs_no_doc, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
