/*
 * Drives the layout's ad rotation with a hand-built list of rations as its only config, then
 * drains the main looper. The listener writes every callback into one log string, which the
 * assertions compare whole. Tests cover success and failure per adapter type, which rations are
 * chosen, and the 15-second time-out that moves on to the next ration. They also cover clearThread
 * stopping that chain, click and close handling, and one adapter that talks to a local stub server
 * whose singletons are rebuilt to pick up its host.
 */
package com.adsmogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.bravator.sdk.ads.AdsService;
import com.bravator.sdk.client.AdManager;
import com.bravator.sdk.client.AdSession;
import com.bravator.stub.BravatorAdServer;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsMogoLayoutTest {
	private Activity activity;
	private final StringBuilder log = new StringBuilder();
	/**
	 * The answer onCloseAd gives; the close test sets it both ways.
	 */
	private boolean hostConfirms;
	/**
	 * Set by run() so that tests can reach the layout built inside it.
	 */
	private AdsMogoLayout lastLayout;

	private final AdsMogoListener listener = new AdsMogoListener() {
		// Returning null supplies no custom adapter class.
		public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum p) {
			return null;
		}
		public void onRealClickAd() {
			log.append("realclick ");
		}
		public void onClickAd(String pid_type) {
			log.append("click:" + pid_type + " ");
		}
		public void onCloseMogoDialog() {
		}
		public boolean onCloseAd() {
			log.append("close ");
			// True leaves the ad in place and false lets the layout remove it, as the close test
			// asserts.
			return hostConfirms;
		}
		public void onFailedReceiveAd() {
			log.append("failed ");
		}
		public void onReceiveAd(ViewGroup adView, String adType) {
			log.append("receive:" + adType + " ");
		}
		public void onRequestAd(String adType) {
			log.append("request:" + adType + " ");
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private AdsMogoLayout layout(String appId, boolean attached) {
		AdsMogoLayout layout = new AdsMogoLayout(activity, appId, true);
		layout.setAdsMogoListener(listener);
		if (attached) {
			// The time-out tests leave the layout detached, and there the requests get no answer.
			activity.setContentView(layout);
		}
		return layout;
	}

	private static Ration ration(int type, int weight, String key) {
		Ration r = new Ration();
		r.type = type;
		r.weight = weight;
		r.key = key;
		return r;
	}

	/** Runs the rations as the layout's config, with no stored config, and returns the calls. */
	private String run(boolean attached, Ration... rations) {
		AdsMogoLayout layout = layout("no-stored-config", attached);
		lastLayout = layout;
		List<Ration> list = new ArrayList<Ration>();
		for (Ration r : rations) {
			list.add(r);
		}
		// The list is added after construction and before requestAd, so it is the config in force
		// when the request picks a ration.
		layout.configCenter.adsMogoConfigDataList.add(new AdsMogoConfigData(new Extra(), list));
		layout.requestAd();
		// The log is returned as it stands and is not cleared; callers reset it with setLength(0)
		// between runs.
		shadowOf(Looper.getMainLooper()).idle();
		return log.toString();
	}

	private static void tap(ViewGroup view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share one timestamp and point, so the gesture is a tap with no movement.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void eachAdapterReportsSuccessAndFailure() throws Exception {
		// Per the expected logs, type 24 succeeds when its JSON key has a non-empty AppSecret and
		// fails when the AppSecret is empty. Type 53 succeeds on any non-empty key.
		assertEquals("request:24 receive:24 ", run(true, ration(24, 1, "{\"AppID\":\"id\",\"AppSecret\":\"s\"}")));
		log.setLength(0);
		assertEquals("request:24 failed ", run(true, ration(24, 1, "{\"AppID\":\"id\",\"AppSecret\":\"\"}")));
		log.setLength(0);
		assertEquals("request:53 receive:53 ", run(true, ration(53, 1, "key")));
		log.setLength(0);
		assertEquals("request:53 failed ", run(true, ration(53, 1, "")));
		log.setLength(0);
		// Type 56 fails when its key has only an AppID and no PublisherID.
		assertEquals("request:56 failed ", run(true, ration(56, 1, "{\"AppID\":\"id\"}")));
		log.setLength(0);
		// With no ad server and no offline ad, the view reports its failure before the adapter's time-out.
		newNetworkSingletons();
		run(true, ration(56, 1, "{\"AppID\":\"app\",\"PublisherID\":\"pub\"}"));
		// 29 seconds of looper time pass, yet the log holds a single failure and no second
		// request.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertEquals("request:56 failed ", log.toString());
	}

	/** The network's singletons are made anew, so they take the host set now and an empty pool. */
	private static void newNetworkSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] {AdManager.class, AdSession.class, AdsService.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void weiQianReportsTheAdOfItsServer() throws Exception {
		// The host property is set before the singletons are rebuilt so the new ones read it; it
		// is cleared in finally so later tests see no override.
		System.setProperty("bravator.host", BravatorAdServer.HOST);
		newNetworkSingletons();
		BravatorAdServer server = new BravatorAdServer();
		server.start();
		try {
			run(true, ration(56, 1, "{\"AppID\":\"app\",\"PublisherID\":\"pub\"}"));
			// The reply comes over the network on another thread, so this polls up to 300 rounds
			// of 20 ms, advancing the looper 100 ms each round.
			for (int i = 0; i < 300 && !log.toString().contains("receive"); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			assertEquals("request:56 receive:56 ", log.toString());
		} finally {
			server.stop();
			System.clearProperty("bravator.host");
		}
	}

	@Test
	public void choiceSkipsUnloadedWeightlessAndUnbuildableRationsAndFailureMovesOn() {
		// Type 99 has no adapter, the weight-0 ration is never picked, "not json" cannot be built,
		// and type 53 with "" fails while "key" succeeds. The weighted pick may reach the failing
		// 53 first, which adds one request before the success, so both logs are accepted.
		String calls = run(true, ration(99, 100, "x"), ration(24, 0, "{\"AppID\":\"id\",\"AppSecret\":\"s\"}"),
				ration(24, 5, "not json"), ration(53, 5, ""), ration(53, 5, "key"));
		assertTrue(calls, calls.equals("request:53 request:53 receive:53 ")
				|| calls.equals("request:53 receive:53 "));
	}

	@Test
	public void requestWithoutAnswerTimesOutAndTheNextIsTried() {
		run(false, ration(24, 1, "{\"AppID\":\"id\",\"AppSecret\":\"s\"}"), ration(53, 1, "key"));
		// After 14999 ms only the first request exists. One more millisecond reaches 15000, and
		// the time-out tries the second ration. Another 15 seconds times that one out too, and the
		// log ends with failed.
		ShadowLooper.idleMainLooper(14999, TimeUnit.MILLISECONDS);
		// Splitting on "request" and subtracting one counts the requests, because each one is
		// followed by more text and so no trailing empty piece is dropped.
		assertEquals(1, log.toString().split("request").length - 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(2, log.toString().split("request").length - 1);
		ShadowLooper.idleMainLooper(15000, TimeUnit.MILLISECONDS);
		assertTrue(log.toString(), log.toString().endsWith("failed "));
	}

	@Test
	public void clearThreadEndsThePendingRequest() {
		run(false, ration(24, 1, "{\"AppID\":\"id\",\"AppSecret\":\"s\"}"), ration(53, 1, "key"));
		// Called while the first request is pending; a full minute of looper time then brings
		// neither a second request nor a failure report.
		lastLayout.clearThread();
		ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
		assertEquals(1, log.toString().split("request").length - 1);
		assertTrue(log.toString(), !log.toString().contains("failed"));
	}

	@Test
	public void clicksAreToldOnceAsRealAndCloseAsksTheHost() {
		run(true, ration(53, 1, "key"));
		AdsMogoLayout layout = lastLayout;
		// The first tap logs click and realclick and the second logs only click, so a real click
		// is reported once.
		tap(layout, 1, 1);
		tap(layout, 1, 1);
		assertEquals("request:53 receive:53 click:53 realclick click:53 ", log.toString());
		// Child 0 is the ad view and child 1 is the close button.
		ViewGroup ad = (ViewGroup) layout.getChildAt(0);
		hostConfirms = true;
		layout.getChildAt(1).performClick();
		// With the host answering true, the same ad view is still child 0.
		assertEquals(ad, layout.getChildAt(0));
		hostConfirms = false;
		layout.getChildAt(1).performClick();
		// With the host answering false, the ad is removed and only one child is left.
		assertEquals(1, layout.getChildCount());
		assertTrue(log.toString().endsWith("close close "));
	}
}
