// Stand-in for the outside Youmi ad SDK (network 24): its set-up call.
package net.youmi.android;

import android.app.Activity;

public class a {
	static String appId;

	public static void a(Activity activity, String appId, String appSecret, boolean testmodel) {
		if (appId == null || appId.length() == 0 || appSecret == null || appSecret.length() == 0) {
			throw new IllegalArgumentException("appId and appSecret are required");
		}
		a.appId = appId;
	}
}
