/*
 * A lazily created singleton that builds a /stat GET URL from one event's fields plus the app id
 * and queues the request on TaskHelper. `clear` drops the instance, so the next `get` makes a new
 * one.
 */
package com.mt.airad;

import java.io.IOException;

// Sends event statistics to the ad server's /stat.
final class StatsTracker {
	private static StatsTracker instance = null;

	static synchronized StatsTracker get() {
		if (instance == null) {
			instance = new StatsTracker();
		}
		return instance;
	}

	static synchronized void clear() {
		instance = null;
	}

	void track(String event, String adId, String adUuid, String action, String tag) {
		// The URL is built on the caller's thread, so AdManager.server and appId are read at call
		// time, not when the request runs.
		final String url = AdManager.server + "/stat" + AdUtil.query("ev", event, "id", adId, "uuid", adUuid,
				"ac", action, "tag", tag, "appid", AdManager.appId);
		TaskHelper.run(new Runnable() {
			public void run() {
				try {
					AdUtil.httpGet(url);
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		});
	}
}
