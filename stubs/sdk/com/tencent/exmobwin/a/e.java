// Stand-in for the outside MobWIN ad SDK (network 53): its set-up singleton.
package com.tencent.exmobwin.a;

import android.app.Activity;

public class e {
	private static final e instance = new e();
	public boolean a_3;
	public String key;

	public static e a() {
		return instance;
	}

	public void a(Activity activity, int[] initParams) {
		a_3 = true;
	}

	public void a(String key, String partnerId, String channel) {
		this.key = key;
	}
}
