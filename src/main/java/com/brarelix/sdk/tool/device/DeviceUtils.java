/*
 * Builds the device parameters through RequestParams and stores the result in SdkConfig under the
 * "deviceinfo" key, using the given context for both steps.
 */
package com.brarelix.sdk.tool.device;

import android.content.Context;

import com.brarelix.sdk.base.cache.SdkConfig;
import com.brarelix.sdk.base.request.RequestParams;

/**
 * Keeps the latest device data in the SDK config.
 */
public final class DeviceUtils {

	public static void collectDeviceInfo(Context context) {
		SdkConfig.saveConfig(context, "deviceinfo", RequestParams.buildDeviceParams(context));
	}
}
