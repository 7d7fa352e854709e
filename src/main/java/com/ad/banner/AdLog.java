package com.ad.banner;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Log helper; an instance also holds a bitmap with its sample size.
 */

 public final class AdLog {
	/**
	 * Instances carry a bitmap, its sample size and a next link. The static logging methods never
	 * use them.
	 */
	public AdLog next;
	public Bitmap bitmap;
	public int sampleSize;

	public AdLog(Bitmap bitmap, int sampleSize) {
		next = null;
		this.bitmap = bitmap;
		this.sampleSize = sampleSize;
	}

	public AdLog() {
		
	}

	public static void debug(final String tag, final String message) {
		if (isLoggable(tag, Log.DEBUG)) {
			// All output goes under one fixed log tag. The tag argument only decides whether
			// anything is written.
			Log.d("Acme-Ad", message);
		}
	}

	public static void logException(final String tag, final String message,
			final Throwable throwable) {
		if (isLoggable(tag, Log.ERROR))
			Log.e("Acme-Ad", message, throwable);
	}

	private static boolean isLoggable(final String tag, final int level) {
		// Log.VERBOSE is the lowest Android level, so any smaller value never logs.
		if (level < Log.VERBOSE) {
			return false;
		}

		// Android's default level is INFO, so debug output appears only when the tag's level is
		// lowered. On older platforms, tags longer than 23 characters make this throw.
		return Log.isLoggable(tag, level);
	}

	/**
	 * Error Log.
	 * 
	 * @param tag
	 *            The tag.
	 * @param message
	 *            The message.
	 */
	public static void error(final String tag, final String message) {
		if (isLoggable(tag, Log.ERROR)) {
			Log.e("Acme-Ad", message);
		}
	}

	/**
	 * info Log.
	 * 
	 * @param tag
	 *            The tag.
	 * @param message
	 *            The message.
	 */
	public static void info(final String tag, final String message) {
		if (isLoggable(tag, Log.INFO)) {
			Log.i("Acme-Ad", message);
		}
	}

	/**
	 * warn Log.
	 * 
	 * @param tag
	 *            The tag.
	 * @param message
	 *            The message.
	 */
	public static void warn(final String tag, final String message) {
		if (isLoggable(tag, Log.WARN)) {
			Log.w("Acme-Ad", message);
		}
	}
}
