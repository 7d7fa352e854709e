/*
 * Every key shares one private SharedPreferences file.
 */
package com.brarelix.sdk.base.cache;

import android.content.Context;

/**
 * The SDK's stored settings, all in the preference file "FractalSdkConfig".
 */
public final class SdkConfig {

	public static boolean saveConfig(Context context, String key, String value) {
		// commit writes synchronously and returns whether it succeeded, so the value is stored
		// when this returns true.
		return context.getSharedPreferences("FractalSdkConfig", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String loadConfig(Context context, String key, String def) {
		return context.getSharedPreferences("FractalSdkConfig", Context.MODE_PRIVATE).getString(key, def);
	}
}
