/*
 * Shows each WebView load error as a short toast on the given activity: "Oh no! " followed by the
 * error description.
 */
package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ErrorWebViewClient2 extends WebViewClient {
	final MyWebView webView;
	private final Activity activity;

	ErrorWebViewClient2(MyWebView parent, Activity activity) {
		super();
		webView = parent;
		this.activity = activity;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	}
}
