/*
 * Every message goes out under one log tag with the caller's tag as a prefix, so filtering on
 * FtSdk shows all of the SDK's output. The no-argument calls have empty bodies.
 */
package com.brarelix.sdk.base.log;

import android.util.Log;

import com.brarelix.sdk.tool.StringUtils;

/**
 * SDK log. The calls without arguments are log points whose arguments were stripped, so they write
 * nothing.
 */
public final class SdkLog {

	private static final String TAG = "FtSdk";

	public static void debug() {
	}

	public static void v() {
	}

	public static void release() {
	}

	public static void log() {
	}

	public static void pause() {
	}

	public static void logDebug() {
	}

	public static void info() {
	}

	public static void resume() {
	}

	public static void flush() {
	}

	public static void close() {
	}

	public static void log(String tag, String msg) {
		Log.d(TAG, StringUtils.concat(tag, ": ", msg));
	}

	public static void e(String tag, String msg) {
		Log.e(TAG, StringUtils.concat(tag, ": ", msg));
	}

	/**
	 * The varargs are joined by StringUtils.concat and placed after "tag: ".
	 */
	public static void i(String tag, Object... args) {
		Log.i(TAG, StringUtils.concat(tag, ": ", StringUtils.concat(args)));
	}

	public static void d(String tag, Object... args) {
		Log.d(TAG, StringUtils.concat(tag, ": ", StringUtils.concat(args)));
	}

	/**
	 * Here the tag becomes the message of the error entry, logged together with the throwable's
	 * stack trace.
	 */
	public static void logError(String tag, Throwable t) {
		Log.e(TAG, tag, t);
	}
}
