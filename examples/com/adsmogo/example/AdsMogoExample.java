/*
 * Builds an Activity whose content is an AdsMogoLayout, after setting the "bravator.host" property
 * and starting a BravatorAdServer. The test pumps the main looper until the layout's last child is
 * a visible TextView, which it treats as the close control. It then prints the class and visible
 * texts of the first child, or (nothing) when that first child is the close control itself.
 * clearThread is called on the layout before the server is stopped in finally.
 */
package com.adsmogo.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.bravator.stub.BravatorAdServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// Example: hosts AdsMogoLayout in an Activity with the stored config and prints the ad the bar shows.
// Run: mvn -B -o test -Dtest=AdsMogoExample -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsMogoExample {
	public static class Host extends Activity {
		AdsMogoLayout adsLayout;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			adsLayout = new AdsMogoLayout(this, "YOUR_ADSMOGO_APP_ID", true);
			setContentView(adsLayout, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Test
	public void run() throws Exception {
		// Network 56 asks the stand-in server of com.bravator.sdk; 24 and 53 are stand-in SDKs.
		System.setProperty("bravator.host", BravatorAdServer.HOST);
		BravatorAdServer server = new BravatorAdServer();
		server.start();
		try {
			Host host = Robolectric.buildActivity(Host.class).setup().get();
			View close = host.adsLayout.getChildAt(0);
			// Runs up to 200 passes, each sleeping 20 ms and running main-looper tasks due within
			// 500 ms of looper time. The first check looks at child 0; later checks look at the
			// last child.
			for (int i = 0; i < 200 && !(close instanceof TextView && close.getVisibility() == View.VISIBLE); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
				close = host.adsLayout.getChildAt(host.adsLayout.getChildCount() - 1);
			}
			View ad = host.adsLayout.getChildAt(0);
			// When the first child is the close view, no ad view comes before it, so nothing is
			// shown.
			System.out.println("AdsMogo bar shows: " + (ad == close ? "(nothing)"
					: ad.getClass().getName() + " " + text(ad)));
			host.adsLayout.clearThread();
		} finally {
			server.stop();
		}
	}

	// The texts of the shown ad's views.
	private static String text(View v) {
		// A visible TextView gives its text plus a space, and a hidden one gives nothing. A group
		// joins its children's texts in order, so a visible "A" and a hidden "B" give "A ".
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			return ((TextView) v).getText() + " ";
		}
		String s = "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += text(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}
}
