/*
 * Thin wrappers over android.util.Log. debug turns any object into text with String.valueOf, so
 * null logs as "null". error logs the throwable with an empty message.
 */
package com.brarelix.sdk.tool.log;

import android.util.Log;

/**
 * Log output of the tool helpers.
 */
public final class LogWriter {

	public static void debug(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, Throwable t) {
		Log.e(tag, "", t);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
