/*
 * Static state shared across banners: one bold sans-serif typeface, the click limit, and the lock
 * guarding click counting.
 */
package com.ad.banner;

import android.graphics.Typeface;

public final class AdStyle {
	public static final Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
	
	 //最大点击次数，如果设置为0，则代表允许无限制的点击
	public static int maxClicks = 0;
	
	public static Object lock = new Object();
	
}
