// Example: an Activity hosting the network-56 ADView, run under Robolectric against the stand-in ad server.
package com.bravator.example;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravator.sdk.widget.ADView;
import com.bravator.sdk.widget.b;
import com.bravator.stub.BravatorAdServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sets the "bravator.host" property, starts a BravatorAdServer and builds AdActivity, then waits
 * for one of its two callbacks. It prints the result, the size and top-left colour of the image in
 * the ad view's first child, and each command the server received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BravatorExample {

	/** The host's part: places the ad view at the bottom of its screen. */
	public static class AdActivity extends Activity implements b {
		ADView adView;
		/**
		 * Stays "waiting" until didReceiveAd or didFailReceiveAd replaces it; the test polls this
		 * field.
		 */
		String result = "waiting";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			RelativeLayout layout = new RelativeLayout(this);
			adView = new ADView(this);
			adView.a(this);
			adView.a("example-app", "example-publisher", false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pins the ad view to the bottom edge of the RelativeLayout at its own wrapped size.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.addView(adView, params);
			setContentView(layout);
		}

		@Override
		public void didReceiveAd() {
			result = "received";
		}

		@Override
		public void didFailReceiveAd() {
			result = "failed";
		}
	}

	@Test
	public void run() throws Exception {
		System.setProperty("bravator.host", BravatorAdServer.HOST);
		BravatorAdServer server = new BravatorAdServer();
		server.start();
		try {
			AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
			// Runs up to 300 passes, each running looper tasks due within 100 ms and then sleeping
			// 50 ms. That is about 15 s of real time at most when no callback arrives.
			for (int i = 0; i < 300 && activity.result.equals("waiting"); i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			System.out.println("ADView: ad " + activity.result);
			// The first child is taken to be an ImageView holding a BitmapDrawable; a null
			// drawable skips the image report.
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.adView.getChildAt(0)).getDrawable();
			if (shown != null) {
				Bitmap image = shown.getBitmap();
				System.out.println("ADView shows a " + image.getWidth() + "x" + image.getHeight() + " image, colour #"
						+ Integer.toHexString(image.getPixel(0, 0)));
			}
			for (String command : server.commands) {
				System.out.println("server got command " + command);
			}
		} finally {
			server.stop();
		}
	}
}
