/*
 * Mirrors the WebView's page-load progress in the hosting activity's window progress indicator,
 * rescaling each reported value before passing it on.
 */
package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
	final AccidentRisk owner;
	private final Activity activity;

	ProgressWebChromeClient(AccidentRisk risk, Activity activity) {
		owner = risk;
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// WebView reports 0 to 100; the window takes 0 to 10000, so 50 becomes 5000.
		activity.setProgress(newProgress * 100);
	}
}
