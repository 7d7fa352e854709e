/*
 * Each call opens the named private SharedPreferences file and reads or writes a single key.
 * Writes use commit, so they finish before the call returns. An int that is not stored reads as 0.
 */
package com.brarelix.sdk.tool.pref;

import android.content.Context;

/**
 * SharedPreferences helpers, by file and key.
 */
public final class PreferenceUtil {

	public static void removeKey(Context context, String file, String key) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public static int getInt(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static void putInt(Context context, String file, String key, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

}
