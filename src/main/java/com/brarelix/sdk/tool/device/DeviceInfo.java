/*
 * Reads the context's display metrics on every call and caches nothing, so each value is what the
 * resources hold at the moment of the call.
 */
package com.brarelix.sdk.tool.device;

import android.content.Context;

/**
 * Screen size in pixels and density.
 */
public final class DeviceInfo {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
