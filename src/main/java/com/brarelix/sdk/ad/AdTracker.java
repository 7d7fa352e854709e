/*
 * Turns ad view events into one info log line each through the private track. Each trackX name is
 * an alias of a short name, so either form writes the same line.
 */
package com.brarelix.sdk.ad;

import android.util.Log;

import com.brarelix.sdk.ad.model.AdRequestResult;

/**
 * Ad view events, written to the log under "FtAdTracker".
 */
public final class AdTracker {

	private static final String TAG = "FtAdTracker";

	/**
	 * The line is the event, a space, then the id; a null id prints as null.
	 */
	private static void track(String event, String adId) {
		Log.i(TAG, event + " " + adId);
	}

	/** An ad was accepted by a view. */
	public static void loaded(String adId) {
		track("loaded", adId);
	}

	public static void trackRequest(String adId) {
		loaded(adId);
	}

	/**
	 * The result is appended through string concatenation, so it appears in the line by its
	 * toString.
	 */
	public static void loadFailed(String adId, AdRequestResult result) {
		track("failed " + result, adId);
	}

	public static void trackError(String adId, AdRequestResult result) {
		loadFailed(adId, result);
	}

	public static void shown(String adId) {
		track("shown", adId);
	}

	public static void trackShow(String adId) {
		shown(adId);
	}

	/** A click was handled. */
	public static void trackImpression(String adId) {
		// Writes the event as "clicked", whatever the method's name says.
		track("clicked", adId);
	}

	public static void trackExpand(String adId) {
		track("expanded", adId);
	}

	public static void trackCollapse(String adId) {
		track("collapsed", adId);
	}

	public static void resumed(String adId) {
		track("resumed", adId);
	}

	public static void paused(String adId) {
		track("paused", adId);
	}

	public static void finished(String adId) {
		track("finished", adId);
	}
}
