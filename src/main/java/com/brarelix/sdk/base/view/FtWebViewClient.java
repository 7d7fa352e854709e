/*
 * Handles WebView client events for an FtWebView, and every callback logs. Page start and page
 * finish are passed on to the FtWebView's progressListener when one is set. A navigation in the
 * FtWebView's own inner WebView goes to WebUrlHandler, whose result decides whether the WebView
 * loads the URL itself. Form resubmission, too many redirects and HTTP authentication are refused,
 * and key events are left to the WebView.
 */
package com.brarelix.sdk.base.view;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.webcommand.WebUrlHandler;

final class FtWebViewClient extends WebViewClient {

	private FtWebView webView;

	FtWebViewClient(FtWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public final void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "doUpdateVisitedHistory:" + url };
		SdkLog.log();
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onFormResubmission" };
		SdkLog.log();
		// Sending dontResend means that reloading a page reached by POST does not send the form
		// data again.
		dontResend.sendToTarget();
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { Thread.currentThread().getName() + " onLoadResource:" + url };
		SdkLog.log();
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onPageFinished url:" + url };
		SdkLog.log();
		// progressListener is read on each event, so a listener set or cleared later applies from
		// the next page event.
		if(this.webView.progressListener != null){
			this.webView.progressListener.onPageFinished(view, url);
		}
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onPageStarted url:" + url };
		SdkLog.log();

		if(this.webView.progressListener != null){
			this.webView.progressListener.onPageStarted(view, url);
		}
	}
	
	@Override
	public final void onReceivedError(WebView view,
			int errorCode, String description, String failingUrl) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onReceivedError:" + description + ";failingUrl:" + failingUrl };
		SdkLog.log();
	}
	
	@Override
	public final void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onReceivedHttpAuthRequest:host:" + host + ";realm:" + realm };
		SdkLog.log();
		// Cancelling makes pages that need HTTP authentication fail to load instead of asking for
		// credentials.
		handler.cancel();
	}
	
	@Override
	public final void onScaleChanged(WebView view, float oldScale,
			float newScale) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onScaleChanged" };
		SdkLog.log();
	}

	@Override
	public final void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onTooManyRedirects" };
		SdkLog.log();
		// Sending cancelMsg stops the load once the WebView reports too many redirects.
		cancelMsg.sendToTarget();
	}

	@Override
	public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "onUnhandledKeyEvent" };
		SdkLog.log();
	}

	@Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "shouldOverrideKeyEvent" };
		SdkLog.log();
		// Returning false lets the WebView handle the key event itself.
		return false;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String tag = FtWebView.TAG;
		Object[] logArgs = { "shouldOverrideUrlLoading url:" + url };
		SdkLog.log();
		// Only navigations from the FtWebView's inner WebView go to WebUrlHandler; for any other
		// view, false lets the WebView load the URL normally.
		if (view == this.webView.webView) {
			// A true result marks the URL as handled, so the WebView does not load it.
			return WebUrlHandler.handleUrl(this.webView, url);
		}
		return false;
	}

}
