/*
 * Opens a full-screen web view on one HTML page bundled in the app's assets, with JavaScript on.
 * Page progress and load errors are passed to helper clients that receive this activity.
 */
package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AccidentRisk extends Activity {
    private static String pageUrl = "file:///android_asset/htm/5_9.htm";
    private WebView webView;
    
	/**
	 * SINGLE_TOP with CLEAR_TOP brings back an existing instance and drops the activities above
	 * it, instead of stacking a second copy.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AccidentRisk.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_webview);
        
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new ProgressWebChromeClient(this, this));
        webView.setWebViewClient(new ErrorWebViewClient(this, this));

        webView.loadUrl(pageUrl);
    }
}
