/*
 * Extends Page with a browser bar: an EditText and four buttons whose NavClickListener gets 1 to 4
 * in label order. Below the bar come an indeterminate horizontal progress bar and the WebView,
 * which takes the remaining height. load and the WebViewClient keep url and the address line in
 * step with the page being loaded, and stopProgress hides the bar. FetchTask sends page content to
 * dataHandler.
 */
package com.mt.airad;

import android.graphics.Color;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Calendar;

// The in-app browser: address line, reload/back/forward/close, progress bar and the page.
final class AdWebPage extends Page {
	String url = "";
	EditText input;
	long startTime = 0;
	final Handler dataHandler = new DataHandler(this);
	private final ProgressBar progress;

	AdWebPage(MultiAD context, String adId, String adUuid) {
		super(context, adId, adUuid);
		setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		input = new EditText(context);
		input.setSingleLine(true);
		input.setOnTouchListener(new InputTouchListener(this));
		bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		String[] labels = {"刷新", "后退", "前进", "关闭"};
		for (int i = 0; i < labels.length; i++) {
			Button b = new Button(context);
			b.setText(labels[i]);
			b.setOnClickListener(new NavClickListener(this, i + 1));
			bar.addView(b);
		}
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setIndeterminate(true);
		addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Replaces the plain WebViewClient set by Page. Link navigation then stays in this
		// WebView, and each page start rewrites url and the address line.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String address, android.graphics.Bitmap favicon) {
				url = address;
				input.setText(address);
			}
		});
	}

	@Override
	void load(String url) {
		this.url = url;
		input.setText(url);
		// Wall-clock time when this load began.
		startTime = Calendar.getInstance().getTimeInMillis();
		progress.setVisibility(VISIBLE);
		webView.loadUrl(url);
	}

	void stopProgress() {
		progress.setVisibility(GONE);
	}
}
