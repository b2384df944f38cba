/*
 * Loads the address passed in the "mapUrl" extra into a WebView with JavaScript, wide viewport,
 * overview mode and zoom controls enabled. It reuses the live poll layout and its view ids. A
 * blocking "Please wait" dialog is shown when the address is non-null and is dismissed by the
 * first onPageFinished callback.
 */
package com.welvonex.hdfc_app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloorPlanActivity extends Activity implements View.OnClickListener {

	private ProgressDialog pDialog;

	private LinearLayout back_edt_livepoll_layout;
	private ImageView back_edt_livepoll;

	private WebView browser;

	private String url = "";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_poll);

		// The launching intent must carry extras, because getExtras() is used without a check.
		url =  getIntent().getExtras().getString("mapUrl");
		
		System.out.println("TESTTTTT   :"+url);

		back_edt_livepoll = (ImageView) findViewById(R.id.back_edt_livepoll);
		back_edt_livepoll.setOnClickListener(this);

		back_edt_livepoll_layout = (LinearLayout) findViewById(R.id.back_edt_livepoll_layout);
		back_edt_livepoll_layout.setOnClickListener(this);

		browser = (WebView) findViewById(R.id.webview_livepoll);
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setLoadsImagesAutomatically(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setBuiltInZoomControls(true);
		browser.getSettings().setDisplayZoomControls(true);
		browser.loadUrl(url);

		pDialog = new ProgressDialog(FloorPlanActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		
		// The dialog is not cancelable, so it stays until a page finishes loading.
		if(url != null)
		{
			pDialog.show();
		}

		// onPageFinished can fire again for redirects or later navigation. Nulling the dialog
		// makes only the first call dismiss it.
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == back_edt_livepoll || v == back_edt_livepoll_layout) {
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}

	/**
	 * Both overrides only delegate, so back and teardown keep the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
