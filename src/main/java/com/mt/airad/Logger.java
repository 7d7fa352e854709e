/*
 * Writes to the Android log under one tag at debug, info and error levels.
 */
package com.mt.airad;

import android.util.Log;

final class Logger {
	private static final String TAG = "airAD";

	// Logs the calling method.
	static void trace() {
		// Index 0 is trace itself, so index 1 is its caller.
		StackTraceElement e = new Throwable().getStackTrace()[1];
		Log.d(TAG, e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber());
	}

	static void log(String message) {
		Log.i(TAG, message);
	}

	static void logException(Exception ex) {
		Log.e(TAG, ex.toString(), ex);
	}
}
