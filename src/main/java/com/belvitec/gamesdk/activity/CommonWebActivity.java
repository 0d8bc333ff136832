/*
 * Shows one full-window WebView that loads the intent's "url" extra with JavaScript and DOM
 * storage on. Back presses step through the view's history first and finish the activity only when
 * there is nothing left to go back to.
 */
package com.belvitec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra; links open in the same view, back leaves the page.
 */
public class CommonWebActivity extends Activity {
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
