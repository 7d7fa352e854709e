/*
 * A TimerTask that holds the data of an offline count; when the timer fires, it calls
 * countOfflineAd again with the same data.
 */
package com.bravator.sdk.client;

import java.util.TimerTask;

/**
 * Retries an offline display count that found the session busy.
 */
final class OfflineCountTask extends TimerTask {
	private AdSession session;
	private String data;

	OfflineCountTask(AdSession session, String data) {
		this.session = session;
		this.data = data;
	}

	@Override
	public final void run() {
		session.countOfflineAd(data);
	}
}
