/*
 * Each result is posted to the ad's handler, so cache, state and status changes happen on that
 * handler's main thread.
 */
package com.mt.airad;

import java.util.List;

// Takes AdLoader's answer from its thread to the ad's main thread.
final class AdLoadCallback {
	private final AirAD ad;

	AdLoadCallback(AirAD ad) {
		this.ad = ad;
	}

	void onLoaded(final List<AdData> ads) {
		ad.handler.post(new Runnable() {
			public void run() {
				// The queue is replaced rather than appended to, and current is cleared, so the
				// next ad taken comes from the new list.
				AdCache cache = AdCache.get();
				cache.reset();
				cache.queue.clear();
				for (AdData d : ads) {
					cache.queue.add(new AdCache.Item(d));
				}
				AdState.hasCache = true;
				AdUtil.reportStatus(ad.getContext(), 0, 0);
				ad.loadAd();
			}
		});
	}

	// The server refused (CF != 0): no more ads until setAppId or closeAll.
	void onRefused(final int code) {
		ad.handler.post(new Runnable() {
			public void run() {
				AirAD.blockAds(ad, code);
				AdUtil.reportStatus(ad.getContext(), 1, code);
			}
		});
	}

	// No usable answer: report it and try again after the interval.
	void onFailed() {
		ad.handler.post(new Runnable() {
			public void run() {
				AdUtil.reportStatus(ad.getContext(), 1, 9005);
				// After a failure the ad's timer is scheduled again, so another request follows
				// after the interval.
				ad.scheduleTimer();
			}
		});
	}
}
