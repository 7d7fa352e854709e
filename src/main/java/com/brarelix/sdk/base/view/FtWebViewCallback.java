package com.brarelix.sdk.base.view;

import android.webkit.WebView;

/**
 * Progress, URL and title callbacks from a WebView.
 */
public interface FtWebViewCallback {

	public void onProgressChanged(WebView view, int newProgress);
	
	public void onUrlChanged(WebView view, String url);
	
	public void onTitleChanged(WebView view, String title);
}
