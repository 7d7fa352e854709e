/*
 * Static state shared by the whole SDK. The user id and phone number are kept in memory and
 * written through to SdkConfig, the session id lives only in memory, and the ad size comes from
 * the screen width.
 */
package com.brarelix.sdk.base.appinfo;

import android.content.Context;
import android.text.TextUtils;

import com.brarelix.sdk.base.cache.SdkConfig;
import com.brarelix.sdk.tool.device.DeviceInfo;

/**
 * What the SDK knows of the app and its user: server address, session and user id, phone number,
 * ad size.
 */
public final class AppInfo {

	/** Session id from the first ad response. */
	public static String sessionId;

	static String userId;

	static String phoneNumber;

	/** The ad server, ending in "/": system property "brarelix.adserver", by default this machine. */
	public static String getAdServerUrl() {
		// The property is read on every call, so setting it later changes the server for the
		// requests that follow.
		return System.getProperty("brarelix.adserver", "http://127.0.0.1:8080/");
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** Whether the download notification plays the default sound. */
	public static boolean isNotificationSoundOn() {
		return true;
	}

	/** Whether device data is collected. */
	public static boolean isDeviceInfoCollected() {
		return true;
	}

	/** True while no phone number has been fetched by a type "1" task. */
	public static boolean isPhoneNumberUnchanged() {
		// Reads only the in-memory field, so after a process restart this is true again until
		// setPhoneNumber runs, whatever was saved before.
		return TextUtils.isEmpty(phoneNumber);
	}

	public static void setPhoneNumber(Context context, String number) {
		phoneNumber = number;
		SdkConfig.saveConfig(context, "phonenumber", number);
	}

	public static void setUserId(Context context, String id) {
		userId = id;
		SdkConfig.saveConfig(context, "ftaduserid", id);
	}

	public static String getUserId(Context context) {
		// Loads lazily from SdkConfig when the field is empty; an id saved as empty stays empty
		// and is read again on every call.
		if (TextUtils.isEmpty(userId)) {
			userId = SdkConfig.loadConfig(context, "ftaduserid", "");
		}
		return userId;
	}

	/** Ad width in pixels: the screen width. */
	public static int getAdSize(Context context) {
		return DeviceInfo.getScreenWidth(context);
	}

	/** Ad height in pixels, in the 320:50 banner shape. */
	public static int getAdHeight(Context context) {
		// Integer division: a 1080 px screen gives 1080 * 50 / 320 = 168 px.
		return getAdSize(context) * 50 / 320;
	}
}
