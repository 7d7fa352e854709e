/*
 * Each message runs on the looper this handler was created on and calls into the controller's
 * package-visible fields and methods; codes other than 96, 98 and 99 are ignored.
 */
package com.ad.banner;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the refresh cycle: 96 shows the first ad, 98 shows the pending ad when the refresh is due,
 * 99 follows every show by scheduling the next refresh and fetching the next ad.
 */
final class AdHandler extends Handler {
	private final AdViewController controller;

	AdHandler(AdViewController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 96:
			// Both flags are cleared before showNextAd, so that show and every later one see them
			// false.
			controller.firstRequest = false;
			controller.firstShow = false;
			controller.showNextAd();
			break;
		case 98:
			controller.showNextAd();
			break;
		case 99:
			controller.scheduleRefresh();
			controller.requestAd();
			break;
		}
	}
}
