/*
 * A timer-thread callback that posts loadAd to the ad's handler, so the load runs on that
 * handler's thread.
 */
package com.mt.airad;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	private final AirAD ad;

	RefreshTask(AirAD ad) {
		this.ad = ad;
	}

	@Override
	public void run() {
		ad.handler.post(new Runnable() {
			public void run() {
				ad.loadAd();
			}
		});
	}
}
