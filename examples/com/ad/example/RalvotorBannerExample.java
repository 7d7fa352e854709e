/*
 * Runs an Activity hosting Banner twice against one AdServer, first with the server's partnerAdId
 * set to "964" and then to null, and prints the banner's view tree after about three seconds each
 * time. The activity keeps its banner in a field for the test to read. It prints each success or
 * failure callback with describe, which the callbacks and the test share.
 */
package com.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvotor.ad.third.AdListener;
import cn.ralvotor.ad.third.Banner;

import com.ad.stub.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Example: an Activity hosting cn.ralvotor.ad's Banner against the stand-in server. Run with
 * mvn -B -o test -Dtest=RalvotorBannerExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RalvotorBannerExample {
	public static class HostActivity extends Activity implements AdListener {
		/**
		 * The banner is kept here so the test can read it after setupActivity returns.
		 */
		Banner banner;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(this);
			banner = new Banner(this);
			banner.setListener(this);
			layout.addView(banner);
			setContentView(layout);
		}

		@Override
		public void onReceiveAdSuccess(View adView) {
			System.out.println("host: ad shown: " + describe(adView));
		}

		@Override
		public void onReceiveAdFailed(View adView) {
			System.out.println("host: no ad: " + describe(adView));
		}
	}

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer();
		System.out.println("ad server at " + server.start());
		try {
			for (String partner : new String[] { "964", null }) {
				// The partner id is set on the server before each new activity is built, so that
				// activity's requests meet that value.
				server.partnerAdId = partner;
				HostActivity activity = Robolectric.setupActivity(HostActivity.class);
				System.out.println("flag reply names partner " + partner);
				// This is a fixed 60 passes of 50 ms with no early exit, because the callbacks
				// only print and leave nothing to poll.
				for (int i = 0; i < 60; i++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
				}
				System.out.println("banner: " + describe(activity.banner));
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Package-private so the activity's callbacks can use it. A LinearLayout holding a TextView
	 * "A" prints LinearLayout[TextView "A"].
	 */
	static String describe(View view) {
		StringBuilder sb = new StringBuilder(view.getClass().getSimpleName());
		if (view instanceof TextView) {
			sb.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			sb.append('[');
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(i > 0 ? ", " : "").append(describe(group.getChildAt(i)));
			}
			sb.append(']');
		}
		return sb.toString();
	}
}
