/*
 * Robolectric tests for AdViewController, reached through an AdViewListener container for space1.
 * The controller fetches an ad from the stub and shows it. It then fetches the next one at once
 * and swaps it in after 30 seconds with a slide, flip or fade. Ads stored in AdStore are shown
 * first, a stored ad with an uncached image is dropped, and a stored row is deleted once shown. A
 * failed show hides the container and reports its status to the AdListener, which appends every
 * status to results.
 */
package com.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ad.banner.sdk.listener.AdListener;
import com.ad.banner.sdk.listener.AdStatus;
import com.ad.banner.sdk.view.AdViewListener;
import com.ad.stub.AdServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdViewControllerTest {
	/**
	 * startServer starts this one static server for all tests in the class, and stopServer stops
	 * it.
	 */
	static AdServer server = new AdServer();
	Activity activity;
	AdViewListener container;
	AdViewController controller;
	final List<AdStatus> results = new ArrayList<AdStatus>();

	@BeforeClass
	public static void startServer() throws Exception {
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		Support.reset();
		activity = Robolectric.setupActivity(Activity.class);
		container = new AdViewListener(activity, "space1");
		// The controller is read from the container's private field so the tests can call it
		// directly.
		controller = (AdViewController) Support.get(container, "controller");
		container.setAdListener(new AdListener() {
			public void onClick() {
			}

			public void onResult(AdViewListener adView, AdStatus status) {
				results.add(status);
			}
		});
	}

	@Test
	public void fetchesShowsAndRotatesEvery30Seconds() throws Exception {
		activity.setContentView(container);
		Support.waitFor(() -> results.size() == 1 && container.getChildCount() == 1);
		View first = container.getChildAt(0);
		assertEquals(50, first.getLayoutParams().height);
		assertEquals(View.VISIBLE, container.getVisibility());
		// The fetch asks for a 320 by 50 ad, matching the 50-pixel height of the shown view.
		assertTrue(server.await("GET /ad/get?adid=space1&", 1000).contains("&w=320&h=50"));
		// The next ad is fetched at once and shown when the 30 s are up.
		Support.waitFor(() -> controllerHasPending());
		// At 29 seconds the pending ad is not shown yet. Two more seconds pass the 30-second mark,
		// and the swap reports a second SUCCESS.
		shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
		assertEquals(1, results.size());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Support.waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0) != first);
		assertEquals(Arrays.asList(AdStatus.SUCCESS, AdStatus.SUCCESS), results);
	}

	private boolean controllerHasPending() {
		try {
			return Support.get(controller, "pendingView") != null;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void rotationPicksSlideFlipOrFadeAndSwapsTheViews() throws Exception {
		controller.setVisible(View.GONE); // no fetching, not even on attaching: the ads come from onResponse
		activity.setContentView(container);
		// The stub Random returns these values in order, which fixes every animation choice. As
		// the loop asserts, the three rotations use a slide, a flip and a fade in that order.
		final Iterator<Integer> picks = Arrays.asList(80, 10, 2, 50, 80, 80).iterator();
		Support.set(AdViewController.class, controller, "random", new Random() {
			public int nextInt(int bound) {
				return picks.next();
			}
		});
		AdInfo info = Support.imageAd(activity, "g", "a.png");
		info.status = AdStatus.SUCCESS;
		controller.onResponse(info);
		shadowOf(Looper.getMainLooper()).idle();
		Class<?>[] kinds = { TranslateAnimation.class, Rotate3dAnimation.class, AlphaAnimation.class };
		for (Class<?> kind : kinds) {
			View old = container.getChildAt(0);
			// Only the shown view has a click listener. The outgoing one loses it as soon as the
			// swap starts, so clicks during the animation do nothing.
			assertTrue(old.hasOnClickListeners());
			controller.onResponse(info);
			controller.showNextAd();
			Animation animation = old.getAnimation();
			assertEquals(kind, animation.getClass());
			assertTrue(!old.hasOnClickListeners());
			if (kind == TranslateAnimation.class) {
				// The slide row picked (2) moves the old view down and the new one in from above.
				assertEquals(AdAnimationConfig.positions[2][3], 1f, 0f);
			}
			if (kind == Rotate3dAnimation.class) {
				// The flip turns about the container's centre.
				assertEquals(container.getHeight() / 2, (Float) Support.get(animation, "centerY"), 0f);
			}
			// The swap ends after the animation, so the test waits until the new view is the only
			// child and has a click listener.
			Support.waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0) != old
					&& container.getChildAt(0).hasOnClickListeners());
			assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
		}
		// A failed show hides the container and reports the status.
		AdInfo none = new AdInfo();
		none.status = AdStatus.INTERNAL_ERROR;
		controller.onResponse(none);
		controller.showNextAd();
		// INVISIBLE, unlike GONE, keeps the container's layout space.
		assertEquals(View.INVISIBLE, container.getVisibility());
		assertEquals(AdStatus.INTERNAL_ERROR, results.get(results.size() - 1));
		// The next shown ad makes it visible again.
		controller.onResponse(info);
		controller.showNextAd();
		assertEquals(View.VISIBLE, container.getVisibility());
	}

	@Test
	public void cachedAdShowsAtOnceFirstThenWaitsAndItsRowGoesOnceShown() throws Exception {
		AdStore store = AdStore.getInstance(activity.getApplicationContext());
		insert(store, "c1.png");
		// On the first request the stored ad is shown at once and its row is deleted. This holds
		// even though the controller is set to GONE straight afterwards.
		controller.requestAd();
		controller.setVisible(View.GONE);
		assertTrue(controller.isShowing());
		assertNull(store.getLatestAd());
		shadowOf(Looper.getMainLooper()).idle();
		controller.setVisible(View.VISIBLE);
		View first = container.getChildAt(0);
		insert(store, "c2.png");
		// Once an ad is showing, a second stored ad waits: its row stays and the container keeps
		// one child. showNextAd then shows it and deletes the row.
		controller.requestAd();
		assertNotNull(store.getLatestAd());
		assertEquals(1, container.getChildCount());
		controller.showNextAd();
		assertNotSame(first, container.getChildAt(container.getChildCount() - 1));
		assertNull(store.getLatestAd());
	}

	@Test
	public void cachedAdWithoutImageIsDroppedAndOfflineReadsNoCache() throws Exception {
		Context app = activity.getApplicationContext();
		AdStore store = AdStore.getInstance(app);
		store.insertAd(row("{\"displayType\":\"img\",\"group\":\"g\",\"imageUrl\":\"http://x/missing.png\"}"));
		// The stored ad's missing.png was never cached, so its row is dropped and a network fetch
		// follows.
		controller.requestAd();
		assertNull(store.getLatestAd());
		assertNotNull(server.await("GET /ad/get", 5000));
		controller.cancelRequest();
		insert(store, "c3.png");
		// Without an active network the stored row is left unread and the status becomes
		// NETWORK_ERROR.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.requestAd();
		assertNotNull(store.getLatestAd());
		assertEquals(AdStatus.NETWORK_ERROR, controller.status);
	}

	/**
	 * Caches the image for group g first, so the inserted row's ad has its picture ready.
	 */
	private void insert(AdStore store, String name) throws Exception {
		Support.imageAd(activity, "g", name);
		store.insertAd(row("{\"displayType\":\"img\",\"group\":\"g\",\"imageUrl\":\"http://x/" + name + "\"}"));
	}

	private static ContentValues row(String json) {
		ContentValues values = new ContentValues();
		// The ad column holds the JSON after it passes through AdUtils.encodeString.
		values.put("ad", AdUtils.encodeString(json));
		return values;
	}
}
