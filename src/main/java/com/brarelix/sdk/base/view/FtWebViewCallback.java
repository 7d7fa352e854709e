package com.brarelix.sdk.base.view;

import android.webkit.WebView;

/**
 * Progress, page-started and page-finished callbacks from a WebView.
 */
public interface FtWebViewCallback {

	public void onProgressChanged(WebView view, int newProgress);
	
	public void onPageFinished(WebView view, String url);
	
	public void onPageStarted(WebView view, String url);
}
