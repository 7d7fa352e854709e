/*
 * Runs an Activity that puts the AdViewListener banner in a LinearLayout, with an AdServer started
 * first and stopped in finally. Over three rounds the test pumps the main looper by hand until the
 * banner has children, then prints the banner's view tree and clicks its newest child. It then
 * reports either the Activity the click started or, when none started, the URL last loaded by the
 * WebView in the latest dialog, together with the server's await result for the click request. The
 * activity itself only prints the click and result callbacks it receives.
 */
package com.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.banner.sdk.listener.AdListener;
import com.ad.banner.sdk.listener.AdStatus;
import com.ad.banner.sdk.view.AdViewListener;
import com.ad.stub.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * Example: an Activity hosting the com.ad.banner container against the stand-in server. Run with
 * mvn -B -o test -Dtest=AdBannerExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdBannerExample {
	public static class HostActivity extends Activity implements AdListener {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(this);
			// The banner gets the ad space id and the activity as its listener before it is
			// attached to the layout.
			AdViewListener banner = new AdViewListener(this, "example-space");
			banner.setAdListener(this);
			layout.addView(banner);
			setContentView(layout);
		}

		@Override
		public void onClick() {
			System.out.println("host: ad clicked");
		}

		@Override
		public void onResult(AdViewListener adView, AdStatus status) {
			System.out.println("host: ad result " + status);
		}
	}

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer();
		System.out.println("ad server at " + server.start());
		try {
			Activity activity = Robolectric.setupActivity(HostActivity.class);
			// The content frame's first child is the LinearLayout from onCreate, and that layout's
			// first child is the banner, so this cast chain depends on that order.
			AdViewListener banner = (AdViewListener) ((ViewGroup) ((ViewGroup) activity
					.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			for (int round = 0; round < 3; round++) {
				// This reads as (i < 100 && empty) || i < 5. At least 5 passes of about 50 ms
				// always run, and up to 100 run while the banner stays empty; a banner filled on
				// pass 2 still stops after pass 4.
				for (int i = 0; i < 100 && banner.getChildCount() == 0 || i < 5; i++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
				}
				System.out.println("round " + round + ": " + describe(banner));
				// The last child is the one added most recently, and it is taken as the ad on
				// display.
				banner.getChildAt(banner.getChildCount() - 1).performClick();
				Intent started = shadowOf(activity).getNextStartedActivity();
				// When no Activity was started, the click is taken to have opened a dialog whose
				// content frame holds a WebView.
				System.out.println("click opened: " + (started != null ? started : "in-app browser at "
						+ shadowOf((WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(
								android.R.id.content)).getChildAt(0)).getLastLoadedUrl())
						+ ", server saw: " + server.await("GET /ad/click", 1000));
				// Advancing the looper clock by 30 seconds runs tasks posted with delays up to
				// then, so work the banner scheduled for later runs before the next round.
				shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Builds a one-line tree: the simple class name, quoted text for TextViews, and children in
	 * brackets. For example, a group holding a TextView "Hi" and an ImageView gives
	 * LinearLayout[TextView "Hi", ImageView], and an empty group gives LinearLayout[].
	 */
	private static String describe(View view) {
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
