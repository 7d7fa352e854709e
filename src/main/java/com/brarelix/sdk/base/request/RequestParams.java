/*
 * Builds query fragments in which every pair starts with "&", so fragments can be appended one
 * after another. Position parameters come from instance methods so that a subclass can override
 * buildParams, while device and publisher parameters are static.
 */
package com.brarelix.sdk.base.request;

import android.content.Context;
import android.os.Build;

import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.tool.device.DeviceInfo;
import com.brarelix.sdk.tool.device.NetworkTypeInfo;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Request parameters: device, position (ad size and session) and publisher, each "&key=value".
 */
public class RequestParams {

	/**
	 * Null becomes an empty value, and an encoding failure gives an empty value rather than an
	 * exception, so before the first response sessionid is sent empty.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** All parameters of this request. */
	public StringBuffer buildParams(Context context) {
		return buildPositionParams(context);
	}

	public StringBuffer buildPositionParams(Context context) {
		StringBuffer result = new StringBuffer();
		// Width and height are plain integers and need no encoding.
		result.append("&adwidth=").append(AppInfo.getAdSize(context));
		result.append("&adheight=").append(AppInfo.getAdHeight(context));
		result.append("&sessionid=").append(encode(AppInfo.sessionId));
		return result;
	}

	public static String buildPublisherParam(String id) {
		return "&publisherid=" + encode(id);
	}

	public static String buildDeviceParams(Context context) {
		return getDeviceParams(context).toString();
	}

	public static StringBuffer getDeviceParams(Context context) {
		StringBuffer result = new StringBuffer();
		result.append("&packagename=").append(encode(context.getPackageName()));
		result.append("&os=android&osversion=").append(encode(Build.VERSION.RELEASE));
		result.append("&model=").append(encode(Build.MODEL));
		result.append("&screenwidth=").append(DeviceInfo.getScreenWidth(context));
		result.append("&screenheight=").append(DeviceInfo.getScreenHeight(context));
		result.append("&density=").append(DeviceInfo.getDensity(context));
		result.append("&nettype=").append(NetworkTypeInfo.getNetworkType(context));
		result.append("&language=").append(encode(Locale.getDefault().getLanguage()));
		// Reads the user id through AppInfo, which may load it from SdkConfig on first use.
		result.append("&ftaduserid=").append(encode(AppInfo.getUserId(context)));
		return result;
	}
}
