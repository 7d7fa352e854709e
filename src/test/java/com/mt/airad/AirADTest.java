/*
 * Drives the AirAD banner view against a local stub ad server inside a Robolectric activity. Each
 * test points the SDK at the stub through the airad.server system property, clears SDK state and
 * builds a fresh activity. An ad is placed in the content view with a listener that records ok or
 * a fail code in events. Window focus is what starts a load, so tests raise focus and then poll
 * with waitFor, which also drains the main looper so that posted callbacks run. The tests cover
 * one shown ad per activity, the tap intent, cache rotation by mode and timer, refused or offline
 * loads, and closeAll cleanup.
 */
package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mt.airad.stub.AirAdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AirADTest {
	/**
	 * Shared by every test in the class: started once before the first test and stopped after the
	 * last.
	 */
	private static AirAdServer server;
	private final List<String> events = new ArrayList<String>();
	private ActivityController<Activity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AirAdServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void reset() {
		// MultiADTest sets this same property to its own stub, so it is set again before each test
		// here.
		System.setProperty("airad.server", server.url());
		// Releasing and closing drops ads and cache left by an earlier test. setAppId then
		// restores the id that the refused-id test blanks.
		AirAD.releaseAll();
		AirAD.closeAll();
		AirAD.setAppId("t");
		controller = Robolectric.buildActivity(Activity.class).setup();
	}

	// Focus lost cancels the ad's refresh timer, so no refresh runs into a later test.
	@After
	public void dropFocus() {
		controller.windowFocusChanged(false);
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, and idles the paused main looper each
	 * round so that posted callbacks run. It fails with "timed out" if the condition still does
	 * not hold. MultiADTest reuses it.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Every ad's listener writes into the shared events list, so events holds results from all ads
	 * in one test, in order.
	 */
	private AirAD place() {
		AirAD ad = new AirAD(controller.get());
		ad.setListener(new AdListener() {
			public void onAdReceived() {
				events.add("ok");
			}

			public void onAdFailed(int errorCode) {
				events.add("fail " + errorCode);
			}
		});
		((ViewGroup) controller.get().findViewById(android.R.id.content)).addView(ad);
		return ad;
	}

	/**
	 * Focus starts the load, and the first event, ok or fail, marks its end.
	 */
	private AirAD loaded() throws Exception {
		AirAD ad = place();
		controller.windowFocusChanged(true);
		waitFor(() -> !events.isEmpty());
		return ad;
	}

	/**
	 * Builds ad data the view can show directly, so a test can set the mode and the refresh
	 * interval in ms without a request.
	 */
	private static AdData data(int mode, long interval) throws Exception {
		return new AdData(new JSONObject().put("id", "x").put("uuid", "u").put("text", "x").put("url", "http://x/")
				.put("type", "banner").put("mode", mode).put("interval", interval));
	}

	@Test
	public void focusLoadsAdFromServerOnePerActivityAndTapOpensMultiAD() throws Exception {
		// This ad is placed first but never shown. The asserts require that only the later ad
		// loads while this one is hidden, with a single ok event.
		AirAD hidden = place();
		AirAD ad = loaded();
		assertEquals(View.GONE, hidden.getVisibility());
		assertEquals(Arrays.asList("ok"), events);
		assertEquals(View.VISIBLE, ad.adView.getVisibility());
		assertEquals("Ad 1 for com.valnetix.exam.kemu3", ad.adView.getText().toString());

		// A tap starts MultiAD with the ad id, its page URL on the stub, and the internalBrowser
		// type.
		ad.adView.performClick();
		Intent it = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MultiAD.class.getName(), it.getComponent().getClassName());
		assertEquals("t-1", it.getStringExtra("adID"));
		assertEquals(server.url() + "/page/t-1", it.getStringExtra("adURL"));
		assertEquals("internalBrowser", it.getStringExtra("type"));
	}

	@Test
	public void cachedAdsRotateByModeAndTimerThenReloadAndRefocusShowsCurrent() throws Exception {
		AirAD ad = loaded();
		// The first served ad is mode 1, so refreshAd leaves it in place.
		ad.refreshAd(); // mode 1: no manual refresh
		assertEquals("Ad 1 for com.valnetix.exam.kemu3", ad.adView.getText().toString());
		ad.adView.showData(data(2, 30000));
		ad.refreshAd(); // mode 2: the next cached ad, no request
		assertEquals("Ad 2 for com.valnetix.exam.kemu3", ad.adView.getText().toString());
		// There is still one event, because the mode 2 switch came from the cache and reported no
		// new load.
		assertEquals(1, events.size());

		ad.adView.showData(data(1, 20));
		ad.scheduleTimer(); // refresh after 20 ms: cache empty, so a new request
		// The timer's request adds the second event, and the stub serves Ad 1 again.
		waitFor(() -> events.size() == 2);
		assertEquals("Ad 1 for com.valnetix.exam.kemu3", ad.adView.getText().toString());

		controller.windowFocusChanged(false);
		// Losing focus clears pending, and regaining focus sets it again.
		assertFalse(ad.pending);
		controller.windowFocusChanged(true);
		waitFor(() -> ad.pending);
		assertEquals(1, AdCache.get().queue.size()); // a load would have shown Ad 2
		assertEquals("Ad 1 for com.valnetix.exam.kemu3", ad.adView.getText().toString());
	}

	@Test
	public void refusedAppIdBlocksUntilSetAppIdAndOfflineReports9005() throws Exception {
		// With an empty app id the load fails with 1002 and the ad stays hidden. Every later
		// loadAd fails the same way until setAppId gives a new id.
		AirAD.setAppId("");
		AirAD ad = loaded();
		assertEquals(Arrays.asList("fail 1002"), events);
		assertEquals(View.GONE, ad.adView.getVisibility());
		ad.loadAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("fail 1002", "fail 1002"), events);

		AirAD.setAppId("t");
		// With a valid id again but no active network, the load reports 9005.
		ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ad.loadAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("fail 1002", "fail 1002", "fail 9005"), events);
	}

	@Test
	public void closeAllStoresCloseTimeAndClearsCacheAndTempFiles() throws Exception {
		loaded();
		// A file in the temp folder under external storage, which closeAll must delete.
		File pic = new File(Environment.getExternalStorageDirectory() + "/Android/data/.airAD/tempFile/camera_pic.jpg");
		pic.getParentFile().mkdirs();
		assertTrue(pic.createNewFile());
		// The stored close time must lie between the clock readings taken before and after
		// closeAll.
		long before = System.currentTimeMillis();
		AirAD.closeAll();
		long stored = controller.get().getSharedPreferences("airad", Context.MODE_PRIVATE)
				.getLong("airad_last_close_time_in_millis", 0);
		assertTrue(stored >= before && stored <= System.currentTimeMillis());
		assertFalse(AdState.hasCache);
		assertNull(AdCache.get().current());
		assertFalse(pic.exists());
	}
}
