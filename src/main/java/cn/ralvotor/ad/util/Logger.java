/*
 * Writes info and error messages to the Android log under one fixed tag, using the argument's
 * toString.
 */
package cn.ralvotor.ad.util;

import android.util.Log;

/**
 * 日志
 */
public final class Logger {

	public static final void info(final Object msg) {
		Log.i("ExampleAdsAndroidSdk", msg.toString());
	}

	public static final void error(final Object msg) {
		Log.e("ExampleAdsAndroidSdk", msg.toString());
	}

}
