/*
 * Wraps the SharedPreferences file "airad", opened from the Activity given to init. get returns
 * null before init and after release. put commits each value synchronously.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

final class AppStore {
	private static AppStore instance = null;
	private final SharedPreferences prefs;

	private AppStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	static AppStore get() {
		return instance;
	}

	static void init(Activity activity) {
		instance = new AppStore(activity.getSharedPreferences("airad", Context.MODE_PRIVATE));
	}

	static void release() {
		instance = null;
	}

	void put(String key, Long value) {
		prefs.edit().putLong(key, value.longValue()).commit();
	}
}
