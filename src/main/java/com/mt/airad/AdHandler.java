/*
 * Runs on the main looper, so listener callbacks arrive on the UI thread. Any what other than 0
 * counts as a failure, and with no listener set the message is dropped.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Hands AdUtil.reportStatus messages (what 0 received, 1 failed with arg1) to the ad's listener.
final class AdHandler extends Handler {
	private final AirAD ad;

	AdHandler(AirAD ad) {
		super(Looper.getMainLooper());
		this.ad = ad;
	}

	@Override
	public void handleMessage(Message msg) {
		if (ad.listener == null) {
			return;
		}
		if (msg.what == 0) {
			ad.listener.onAdReceived();
		} else {
			ad.listener.onAdFailed(msg.arg1);
		}
	}
}
