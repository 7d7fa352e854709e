/*
 * Thin static wrappers over android.util.Log: each level passes tag and message straight through,
 * so output depends only on the platform's log filtering.
 */
package com.adsmogo.util;

import android.util.Log;

/**
 * Log output of the AdsMogo classes.
 */
public class L {
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
