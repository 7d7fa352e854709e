/*
 * Stateless static helpers shared by the banner code: each works only from its arguments and
 * platform services. The URL builders percent-encode every value they add to SERVER, parseAdInfo
 * maps the reply JSON onto AdInfo, and the Base64 pair turns reply bodies into text for storage
 * and back.
 */
package com.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import org.json.JSONObject;

import com.ad.banner.sdk.listener.AdStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for requests, click actions, storage and the bundled images.
 */
final class AdUtils {
	/**
	 * The ad server; ClickTracker sends its host to the address in the system property
	 * "com.ad.banner.server" when that is set.
	 */
	static final String SERVER = "http://adbanner.example";

	static boolean isBlank(String s) {
		// Whitespace-only text counts as blank, so "   " gives true; null also gives true.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Click payloads are space-separated: "<a> <b> <c>".
	 */
	static String[] splitParams(String s) {
		// Outer spaces are trimmed and runs of spaces split once: " a  b c " gives [a, b, c]. Tabs
		// do not split, an all-space string gives one empty element, and null throws
		// NullPointerException.
		return s.trim().split(" +");
	}

	/**
	 * Digits only (yyyyMMdd), so the value can stand bare in SQL.
	 */
	static String formatDate(Date date) {
		// A new formatter on every call, since SimpleDateFormat is not thread-safe; it uses the
		// default time zone, so the day follows the device clock setting.
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	static void dial(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
		// the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	static void openExternal(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Same flag as dial, for the same reason.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	static String decodeValue(String s) {
		try {
			// Turns %xx escapes and + back into characters; UTF-8 support is required of every
			// Java platform, so the fallback below does not run in practice.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	static String encodeString(String s) {
		// The string's bytes use the platform default charset; NO_WRAP keeps the result on one
		// line with no line breaks.
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	static String decodeString(String s) {
		// Reverses encodeString with the same flag and the same default charset.
		return new String(Base64.decode(s, Base64.NO_WRAP));
	}

	static String buildTrackingUrl(Context context, AdConfig config, String trackingId,
			String clickUrl, String actionType) {
		// Each value passes through Uri.encode, so &, = and spaces inside the click URL stay
		// within its own parameter.
		return SERVER + "/ad/click?adid=" + Uri.encode(config.getAdId()) + "&tid="
				+ Uri.encode(trackingId) + "&type=" + Uri.encode(actionType) + "&url="
				+ Uri.encode(clickUrl);
	}

	static String buildRequestUrl(Context context, AdConfig config) {
		// The cast needs an activity; any other context throws ClassCastException. On a
		// 1080-pixel-wide density-3 screen this adds w=1080&h=150.
		AdDeviceInfo info = AdDeviceInfo.create((Activity) context);
		return SERVER + "/ad/get?adid=" + Uri.encode(config.publisherId) + "&key="
				+ Uri.encode(config.appKey) + "&ch=" + Uri.encode(config.channel) + "&v="
				+ Uri.encode(config.version) + "&pkg=" + Uri.encode(config.packageName)
				+ "&lang=" + Uri.encode(AdConfig.locale)
				+ "&loc=" + Uri.encode(LocationTracker.getInstance().getLocation())
				+ "&w=" + info.getScreenWidth() + "&h=" + info.getBannerHeight();
	}

	static void initConfig(Context context, AdConfig config) {
		// Sets only packageName, taken from the context.
		config.packageName = context.getPackageName();
	}

	static AdInfo parseAdInfo(String s) {
		AdInfo info = new AdInfo();
		try {
			// Any exception while parsing is caught below and marks INTERNAL_ERROR, leaving
			// whatever fields were already set.
			JSONObject json = new JSONObject(s);
			// Missing keys give null, except description, which falls back to "".
			info.displayType = json.optString("displayType", null);
			info.imageUrl = json.optString("imageUrl", null);
			info.iconUrl = json.optString("iconUrl", null);
			info.backgroundUrl = json.optString("backgroundUrl", null);
			info.group = json.optString("group", null);
			info.title = json.optString("title", null);
			info.description = json.optString("description", "");
			info.clickUrl = json.optString("clickUrl", null);
			info.actionType = json.optString("actionType", null);
			info.trackingId = json.optString("trackingId", null);
		} catch (Exception e) {
			info.status = AdStatus.INTERNAL_ERROR;
		}
		return info;
	}

	static String getResourcePath(int resourceScale, String fileName) {
		// A classpath path: scale 2 and "logo.png" give /com/ad/banner/res/x2/logo.png.
		return "/com/ad/banner/res/x" + resourceScale + "/" + fileName;
	}

	static boolean hasPermission(Context context, String permission) {
		// Checks the app's own package, by full permission name such as
		// android.permission.INTERNET.
		return context.getPackageManager().checkPermission(permission,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	static boolean isSdCardMounted() {
		// Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and so false; a network still connecting also gives false.
		return info != null && info.isConnected();
	}
}
