/*
 * run() does a blocking GET of the ad's URL, logs the failure and stops if the GET throws, and
 * otherwise moves to the UI thread. There it walks the window's view tree depth-first and sends
 * the content, as message 0, to every AdWebPage found.
 */
package com.mt.airad;

import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

// Fetches the ad's page content and hands it to the web page's DataHandler.
final class FetchTask implements Runnable {
	private final MultiAD owner;
	private final String id;
	private final String url;

	FetchTask(MultiAD owner, String id, String url) {
		this.owner = owner;
		this.id = id;
		this.url = url;
	}

	public void run() {
		final String content;
		try {
			content = AdUtil.httpGet(url);
		} catch (IOException e) {
			Logger.log("ad " + id + ": " + e);
			return;
		}
		owner.runOnUiThread(new Runnable() {
			public void run() {
				hand(owner.getWindow().getDecorView(), content);
			}
		});
	}

	private static void hand(View view, String content) {
		// With no AdWebPage in the window, the content is dropped.
		if (view instanceof AdWebPage) {
			((AdWebPage) view).dataHandler.obtainMessage(0, content).sendToTarget();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				hand(((ViewGroup) view).getChildAt(i), content);
			}
		}
	}
}
