/*
 * The dialog and its WebView are built once in the constructor and reused; loadUrl starts the page
 * and then shows the dialog, and a close listener set through setCloseListener fires when that
 * dialog is dismissed.
 */
package com.ad.banner;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser for browser clicks: a full-screen dialog holding a WebView.
 */
final class BrowserView {
	private final Dialog dialog;
	private final WebView webView;

	BrowserView(Context context) {
		dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		dialog.setContentView(webView);
	}

	void setCloseListener(BrowserCloseListener listener) {
		dialog.setOnDismissListener(listener);
	}

	void loadUrl(String url) {
		webView.loadUrl(url);
		dialog.show();
	}
}
