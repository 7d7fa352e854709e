package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final MyWebView webView;
	private final Activity activity;

	ProgressChromeClient(MyWebView parent, Activity activity) {
		super();
		webView = parent;
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// Scales WebView progress (0 to 100) to the window's 0 to 10000, so 50 percent is passed on as 5000.
		activity.setProgress(progress * 100);
	}
}
