/*
 * Timer tick that hands AirAD.runFocusTask to the ad's handler instead of running it on the Timer
 * thread.
 */
package com.mt.airad;

import java.util.TimerTask;

final class FocusTask extends TimerTask {
	private final AirAD ad;

	FocusTask(AirAD ad) {
		this.ad = ad;
	}

	@Override
	public void run() {
		ad.handler.post(new Runnable() {
			public void run() {
				AirAD.runFocusTask(ad);
			}
		});
	}
}
