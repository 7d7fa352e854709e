/*
 * Sets the app id and the "airad.server" property, then builds an Activity holding one AirAD and
 * gives its window focus. The test polls the decor view until the AirAD's first child is visible
 * with text, for at most 250 passes of 20 ms. It prints that text or (nothing), and the server is
 * stopped in finally.
 */
package com.mt.airad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mt.airad.AirAD;
import com.mt.airad.stub.AirAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Hosts AirAD in an Activity against the stand-in ad server and prints what the banner shows.
// Run: mvn -B -o test -Dtest=AirAdExample -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AirAdExample {
	public static class Host extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The app id is set before the AirAD is constructed.
			AirAD.setAppId("example-app");
			LinearLayout root = new LinearLayout(this);
			root.addView(new AirAD(this));
			setContentView(root);
		}
	}

	@Test
	public void run() throws Exception {
		AirAdServer server = new AirAdServer();
		System.setProperty("airad.server", server.url());
		try {
			ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup().windowFocusChanged(true);
			String shown = "";
			// Runs at most 250 passes, about 5 s of sleep, and ends as soon as any text is found.
			for (int i = 0; i < 250 && shown.isEmpty(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				shown = text(c.get().getWindow().getDecorView());
			}
			System.out.println("AirAD shows: " + (shown.isEmpty() ? "(nothing)" : shown));
		} finally {
			server.stop();
		}
	}

	// The text of the ad that the AirAD view shows.
	private static String text(View v) {
		// On the AirAD the first child is read as a TextView; while that child is not visible, the
		// result is empty.
		if (v instanceof AirAD) {
			View ad = ((AirAD) v).getChildAt(0);
			return ad.getVisibility() == View.VISIBLE ? ((TextView) ad).getText().toString() : "";
		}
		String s = "";
		if (v instanceof ViewGroup) {
			// Stops at the first child subtree that yields text, so only one AirAD is reported.
			for (int i = 0; i < ((ViewGroup) v).getChildCount() && s.isEmpty(); i++) {
				s = text(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}
}
