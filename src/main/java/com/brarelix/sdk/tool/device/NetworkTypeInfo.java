/*
 * Two independent lookups through system services: the telephony network type and whether the
 * active connection is up. Each falls back to a negative answer, 0 or false, when the service is
 * missing.
 */
package com.brarelix.sdk.tool.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Mobile network type and whether a network is up.
 */
public final class NetworkTypeInfo {

	/** TelephonyManager network type (0 unknown, 1 GPRS, 2 EDGE, ...); 0 when it may not be read. */
	public static int getNetworkType(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return manager == null ? 0 : manager.getNetworkType();
		} catch (SecurityException e) {
			// API 30+ needs READ_PHONE_STATE granted at run time
			return 0;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which the next line turns into false; a network
		// that is still connecting also gives false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
