package com.adsmogo.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// Hosts AdsMogoLayout in an Activity with the stored config and prints what the ad bar shows.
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
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		String shown = "";
		for (int i = 0; i < 200 && shown.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			shown = text(host.adsLayout);
		}
		System.out.println("AdsMogo bar shows: " + (shown.isEmpty() ? "(nothing)" : shown));
		host.adsLayout.clearThread();
	}

	// The texts of the shown ad's views.
	private static String text(View v) {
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
