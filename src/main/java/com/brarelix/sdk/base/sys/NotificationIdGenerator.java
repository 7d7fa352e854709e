package com.brarelix.sdk.base.sys;

import android.content.Context;

import com.brarelix.sdk.tool.pref.PreferenceUtil;

/**
 * notification ID生成器
 * 
 */
public final class NotificationIdGenerator {

	/**
	 * Reads the stored counter, adds one, and writes it back; synchronized so callers in this
	 * process never get the same id (a stored 4 returns 5 and stores 5).
	 */
	public static final synchronized int nextNotificationId(Context context) {
		int result = -1;
		result = PreferenceUtil.getInt(context, "FractalSdkConfig", "notificationnum") + 1;
		PreferenceUtil.putInt(context, "FractalSdkConfig", "notificationnum", result);
		return result;
	}
}
