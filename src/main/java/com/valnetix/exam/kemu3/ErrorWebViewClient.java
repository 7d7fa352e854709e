/*
 * Reports a page-load failure in the hosting activity as a short toast: "Oh no! " followed by the
 * WebView's error description.
 */
package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ErrorWebViewClient extends WebViewClient {
	final AccidentRisk owner;
	private final Activity activity;

	ErrorWebViewClient(AccidentRisk risk, Activity activity) {
		owner = risk;
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	}
}
