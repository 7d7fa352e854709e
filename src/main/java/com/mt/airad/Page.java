/*
 * Base for MultiAD pages. It builds a JavaScript-enabled WebView and exposes a Bridge object to
 * the page's script; subclasses lay out the view and may override load. setHandler registers the
 * handler that is told when the page is detached, as PageHandler is.
 */
package com.mt.airad;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

// A page of MultiAD: a WebView whose script reaches the SDK as "js".
class Page extends LinearLayout {
	final String adId;
	WebView webView;
	// Told (empty message) when the page leaves the screen.
	private Handler handler = null;

	Page(MultiAD context, String adId, String adUuid) {
		super(context);
		this.adId = adId;
		setOrientation(VERTICAL);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new Bridge(), "js");
	}

	final void setHandler(Handler handler) {
		this.handler = handler;
	}

	void load(String url) {
		webView.loadUrl(url);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without a handler, detaching sends nothing, so closing such a page has no follow-up.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	final class Bridge {
		/**
		 * Only logs what the script reports.
		 */
		@JavascriptInterface
		public void setData(String keywords, String referrer, String title, String content, String loadTime) {
			Logger.log("ad " + adId + " page '" + title + "' [" + keywords + "] from " + referrer + ": "
					+ content.length() + " chars in " + loadTime + " ms");
		}

		/**
		 * Bridge calls arrive on the WebView's script thread, so the request goes as a message to
		 * MultiAD's main-looper handler. getContext() must be a MultiAD for the cast to work.
		 */
		@JavascriptInterface
		public void camera(String callbackId) {
			((MultiAD) getContext()).cameraHandler.obtainMessage(0, callbackId).sendToTarget();
		}

		@JavascriptInterface
		public void share(String text) {
			((MultiAD) getContext()).shareHandler.obtainMessage(0, text).sendToTarget();
		}
	}
}
