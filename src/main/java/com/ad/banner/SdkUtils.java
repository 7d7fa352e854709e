/*
 * A single check of the running platform level against Honeycomb, API level 11.
 */
package com.ad.banner;

import android.os.Build;

final class SdkUtils {
	/**
	 * Platforms from Honeycomb on, with room for a larger image cache.
	 */
	static boolean isHighApi() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
