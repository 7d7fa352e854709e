/*
 * Runs AdLoader fetch passes on the test thread by calling AdFetchThread.run() directly, against a
 * local stub server whose URL goes in a system property. Each test then inspects both the requests
 * the stub recorded and what reached the registered views. Slot is a minimal view that records the
 * ads and errors it receives and can always show. setUp resets the publisher id, the full-screen
 * flag, the session id and the user id so every first pass starts alike, and the server is stopped
 * after each test.
 */
package com.brarelix.sdk.ad.fullscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequestResult;
import com.brarelix.sdk.ad.view.AdContentView;
import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.cache.ImageCache;
import com.brarelix.stub.BrarelixAdServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One fetch pass of AdLoader: request, parsing, images, dispatch, full-screen store, optimizer ids, tasks. */
@RunWith(RobolectricTestRunner.class)
public class AdFetchTest {

	static class Slot implements AdContentView {
		/**
		 * The ad types this view asks for, which the loader joins into the adtype parameter, for
		 * example "2", "3" giving "2,3".
		 */
		final String[] types;
		final List<AdContent> ads = new ArrayList<AdContent>();
		final List<AdRequestResult> errors = new ArrayList<AdRequestResult>();

		Slot(String... types) {
			this.types = types;
		}

		public void setAdLoader(AdLoader adLoader) {
		}

		/**
		 * Delivered results are cast to AdContent; anything else would throw here.
		 */
		public void onAdLoaded(Object result) {
			ads.add((AdContent) result);
		}

		public String[] getAdTypes() {
			return types;
		}

		public boolean canShow() {
			return true;
		}

		public void reportAdError(AdRequestResult result) {
			errors.add(result);
		}
	}

	BrarelixAdServer server;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new BrarelixAdServer();
		System.setProperty("brarelix.adserver", server.url());
		AdSettings.DEFAULT_PUBLISHER_ID = "pub";
		AdSettings.hasFullScreenAd = false;
		AppInfo.sessionId = null;
		// The user id is cleared so the first request carries none and the second carries the one
		// the first reply set, u1.
		AppInfo.setUserId(app, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AdLoader loaderWith(AdContentView... views) {
		AdLoader loader = new AdLoader(app);
		for (AdContentView v : views) {
			loader.addAdView(v);
		}
		return loader;
	}

	private String lastAdRequest() {
		List<String> reqs = server.hitsStartingWith("POST /appadreq");
		// Takes the most recent ad request, since one test may make several passes.
		return reqs.get(reqs.size() - 1);
	}

	@Test
	public void fetchRequestsParsesDispatchesStoresAndRunsTasks() {
		Slot banner = new Slot("2", "3");
		AdLoader loader = loaderWith(banner);
		new AdFetchThread(loader).run();

		String req = lastAdRequest();
		assertTrue(req, req.contains(" version=3.0&testmode=0&sdkversion=4.0.0&packagename=" + app.getPackageName()));
		// On the first pass adtype is the slot's 2,3 plus 4, because no full-screen ad is stored
		// yet, and the session id is still empty.
		assertTrue(req, req.contains("&adtype=2,3,4&adwidth=320&adheight=50&sessionid=&publisherid=pub&aoids="));
		// The reply gives the banner two ads, one with a second bitmap and one 320 pixels wide
		// whose image is also cached.
		assertEquals(2, banner.ads.size());
		assertEquals("2", banner.ads.get(0).getViewType());
		assertNotNull(banner.ads.get(0).getImageBitmap2());
		assertEquals(320, banner.ads.get(1).getImageBitmap().getWidth());
		assertTrue(AdContent.isValidClick(banner.ads.get(1)));
		assertNotNull(ImageCache.loadBitmap(banner.ads.get(1).getViewUrl1()));
		// type 4 went to the store, not to a view
		assertEquals(1, FullScreenAdStore.getAdCount(app));
		assertTrue(AdSettings.hasFullScreenAd);
		// the server's task ran
		assertEquals(1, server.hitsStartingWith("GET /stat/hello?publisherid=pub").size());

		// The second pass omits type 4 because the store now holds a full-screen ad, and it sends
		// the user and session ids taken from the first reply.
		new AdFetchThread(loader).run();
		req = lastAdRequest();
		assertTrue(req, req.contains("&ftaduserid=u1&adtype=2,3&"));
		assertTrue(req, req.contains("&sessionid=s1&"));
		assertEquals(4, banner.ads.size());
	}

	@Test
	public void everyViewGetsTheError() {
		Slot a = new Slot("2");
		Slot b = new Slot("7");
		// With an empty publisher id the pass fails before any request, and every registered view
		// gets not_set_publisherid.
		AdSettings.DEFAULT_PUBLISHER_ID = "";
		new AdFetchThread(loaderWith(a, b)).run();
		assertEquals(AdRequestResult.not_set_publisherid, a.errors.get(0));
		assertEquals(AdRequestResult.not_set_publisherid, b.errors.get(0));

		AdSettings.DEFAULT_PUBLISHER_ID = "pub";
		// With the server stopped the request fails, and the view gets no_ad_fill and no ads.
		server.stop();
		new AdFetchThread(loaderWith(a)).run();
		assertEquals(AdRequestResult.no_ad_fill, a.errors.get(1));
		assertTrue(a.ads.isEmpty());
	}

	@Test
	public void oneShotStartCancelsThePeriodicTimer() throws Exception {
		AdLoader loader = loaderWith(new Slot("2"));
		loader.setRefreshSeconds(15);
		// A 15-second refresh with the last fetch 14.7 seconds ago puts the first periodic fetch
		// about 300 ms away. The second start, with refresh 0 and lastFetchTime 0, must cancel
		// that timer and fetch once. So after the waits exactly one ad request is expected.
		loader.lastFetchTime = System.currentTimeMillis() - 14700;
		loader.start(); // first periodic fetch in about 300 ms
		loader.setRefreshSeconds(0);
		loader.lastFetchTime = 0;
		loader.start(); // one fetch now
		for (int i = 0; i < 100 && server.hitsStartingWith("POST /appadreq").isEmpty(); i++) {
			Thread.sleep(50);
		}
		// This extra second is longer than the 300 ms the cancelled timer needed, so a second
		// fetch would have shown up.
		Thread.sleep(1000);
		// the pass ends with its task; until then it may still set what the next test resets
		for (int i = 0; i < 100 && server.hitsStartingWith("GET /stat/hello").isEmpty(); i++) {
			Thread.sleep(50);
		}
		loader.stop();
		assertEquals(1, server.hitsStartingWith("POST /appadreq").size());
	}

	@Test
	public void fullScreenStoreHoldsAtMostFive() {
		// Five distinct ids fill the store; re-adding f0 afterwards leaves the count at five.
		for (int i = 0; i < 5; i++) {
			AdContent ad = new AdContent("full");
			ad.setAdId("f" + i);
			assertTrue(FullScreenAdStore.addFullScreenAd(app, ad));
		}
		AdContent again = new AdContent("full");
		again.setAdId("f0");
		FullScreenAdStore.addFullScreenAd(app, again);
		assertEquals(5, FullScreenAdStore.getAdCount(app));
		new AdFetchThread(loaderWith(new Slot("2"))).run();
		// With the store full, only the slot's own type is requested and 4 is left out.
		assertTrue(lastAdRequest().contains("&adtype=2&"));
	}

	@Test
	public void liveOptimizerIdsGoWithEachRequest() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.opt";
		shadowOf(app.getPackageManager()).installPackage(info);
		// An optimizer for an uninstalled package is rejected, and an expired one is stored but
		// not sent. A repeated id is accepted again, so the request ends with the single live id
		// ao1.
		assertFalse(AdOptimizerStore.addOptimizer(app, "ao0", "com.example.missing", "2999-01-01"));
		assertTrue(AdOptimizerStore.addOptimizer(app, "ao1", "com.example.opt", "2999-01-01"));
		assertTrue(AdOptimizerStore.addOptimizer(app, "ao2", "com.example.opt", "2000-01-01"));
		assertTrue(AdOptimizerStore.addOptimizer(app, "ao1", "com.example.opt", "2998-01-01"));
		new AdFetchThread(loaderWith(new Slot("2"))).run();
		assertTrue(lastAdRequest(), lastAdRequest().endsWith("&aoids=ao1"));
	}
}
