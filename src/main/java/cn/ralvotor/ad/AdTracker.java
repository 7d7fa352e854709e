/*
 * All three calls are synchronized on the class and share the static session id. Each message goes
 * out on its own new thread, so messages may reach the server in any order, and send failures are
 * only logged.
 */
package cn.ralvotor.ad;

import android.content.Context;

import cn.ralvotor.ad.network.ApiClient;
import cn.ralvotor.ad.util.Logger;

/**
 * Reports sessions and events to the ad server in the background. A session runs from the first
 * startSession to endSession; events carry the open session's id.
 */
public final class AdTracker {
	private static String session = null;

	public static synchronized void startSession(Context context) {
		if (session == null) {
			// The id is the millisecond time in base 36; for example, 1000000 ms gives lfls.
			session = Long.toString(System.currentTimeMillis(), 36);
			send(context, ",session:" + session + ",event:start");
		}
	}

	public static synchronized void endSession(Context context) {
		if (session != null) {
			send(context, ",session:" + session + ",event:end");
			session = null;
		}
	}

	public static synchronized void trackEvent(Context context, String event) {
		// Sends whatever id session holds, which is null when no session is open.
		send(context, ",session:" + session + ",event:" + event);
	}

	private static void send(final Context context, final String pairs) {
		new Thread() {
			@Override
			public void run() {
				try {
					ApiClient.getInstance(context).post("/add/adrequest/event.do", pairs);
				} catch (Exception e) {
					Logger.error(e.toString());
				}
			}
		}.start();
	}
}
