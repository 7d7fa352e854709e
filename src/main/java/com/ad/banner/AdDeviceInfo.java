/*
 * Reads an activity's display metrics once in create and keeps two pixel sizes; the values are not
 * updated later, and buildRequestUrl sends them as the w and h parameters.
 */
package com.ad.banner;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The banner's size on this screen in pixels: the screen width, and 50 dp high.
 */
final class AdDeviceInfo {
	private int screenWidth;
	private int bannerHeight;

	static AdDeviceInfo create(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		AdDeviceInfo info = new AdDeviceInfo();
		info.screenWidth = dm.widthPixels;
		// Converts dp to pixels with rounding: density 1.5 gives 75 and density 3.0 gives 150.
		info.bannerHeight = Math.round(50 * dm.density);
		return info;
	}

	int getScreenWidth() {
		return screenWidth;
	}

	int getBannerHeight() {
		return bannerHeight;
	}
}
