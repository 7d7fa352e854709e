/*
 * Keeps one tracker per Context in a shared static map, keyed by the context's toString, so each
 * call of `of` with the same screen returns the same tracker. Focus-gain and focus-loss calls on a
 * tracker add up the time between them. `release` drops every tracker, and the next `of` then
 * starts a fresh one at zero.
 */
package com.mt.airad;

import android.content.Context;

import java.util.HashMap;

// Tracks how long a screen holding ads keeps the focus, and its current page URL.
final class PageTracker {
	private static final HashMap<String, PageTracker> trackers = new HashMap<String, PageTracker>();
	private final String name;
	private long focusSince = 0;
	private long shownMillis = 0;

	private PageTracker(String name) {
		this.name = name;
	}

	static synchronized PageTracker of(Context context) {
		PageTracker t = trackers.get(context.toString());
		if (t == null) {
			t = new PageTracker(context.toString());
			trackers.put(context.toString(), t);
		}
		return t;
	}

	static synchronized void release() {
		trackers.clear();
	}

	void reset() {
		focusSince = 0;
		shownMillis = 0;
	}

	void onFocusGained() {
		focusSince = System.currentTimeMillis();
	}

	void onFocusLost() {
		// A loss with no earlier gain, or a second loss in a row, is skipped because focusSince is
		// 0. Example: a gain at 1000 and a loss at 4000 add 3000 ms.
		if (focusSince > 0) {
			shownMillis += System.currentTimeMillis() - focusSince;
			focusSince = 0;
			Logger.log(name + " shown for " + shownMillis + " ms");
		}
	}

	/**
	 * Writes AdState.currentUrl through the class, so one URL is shared by every tracker rather
	 * than kept per screen.
	 */
	void setCurrentUrl(String url) {
		AdState.currentUrl = url;
	}
}
