/*
 * Robolectric tests for Banner, run against a local AdServer stub. Each placed Banner reports
 * success or failure through its AdListener. The tests then check which child view it chose and
 * which requests reached the server. The cases are the partner path with its tracking events, the
 * own banner's image, text and empty renderings with fallback on a partner error, and fallback
 * after a refused login or a malformed flag.
 */
package cn.ralvotor.ad.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvotor.ad.AdBannerView;
import cn.ralvotor.ad.AdTracker;
import cn.ralvotor.ad.network.ApiClient;

import com.ad.banner.Support;
import com.ad.banner.sdk.listener.AdStatus;
import com.ad.banner.sdk.view.AdViewListener;
import com.ad.stub.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerTest {
	AdServer server = new AdServer();
	Activity activity;
	final List<String> results = new ArrayList<String>();
	final List<String> hits = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Static fields outlive a single test, so loggedIn, session and instance are reset by
		// reflection before the server starts.
		Support.reset();
		Support.set(Banner.class, null, "loggedIn", false);
		Support.set(AdTracker.class, null, "session", null);
		Support.set(ApiClient.class, null, "instance", null);
		server.start();
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each callback adds one entry to results: ok or failed, plus the simple class name of the ad
	 * view. That name shows which path the Banner took.
	 */
	private Banner place() throws Exception {
		Banner banner = new Banner(activity);
		banner.setListener(new AdListener() {
			public void onReceiveAdSuccess(View adView) {
				results.add("ok " + adView.getClass().getSimpleName());
			}

			public void onReceiveAdFailed(View adView) {
				results.add("failed " + adView.getClass().getSimpleName());
			}
		});
		activity.setContentView(banner);
		return banner;
	}

	/** Waits until the server has seen a request containing part. */
	private void seen(String part) throws Exception {
		// Polls the server queue at most 100 times at 50 ms each, about 5 s. Every hit is kept, so
		// later calls can match requests that arrived earlier.
		for (int i = 0; i < 100 && hits.stream().noneMatch(h -> h.contains(part)); i++) {
			String hit = server.hits.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (hit != null) {
				hits.add(hit);
			}
		}
		assertTrue(part + " in " + hits, hits.stream().anyMatch(h -> h.contains(part)));
	}

	@Test
	public void flagThenLoginShowPartnerBannerAndTrackViewClickAndSession() throws Exception {
		Banner banner = place();
		// The partner path reports with an AdViewListener view. seen only checks that each request
		// arrived, not the order they came in.
		Support.waitFor(() -> results.size() == 1);
		assertEquals("ok AdViewListener", results.get(0));
		seen("POST /add/adrequest/flag.do");
		seen("POST /add/user/login.do pkg:com.valnetix.exam.kemu3");
		seen("GET /ad/get?adid=964&");
		seen(",event:start");
		seen(",event:did_view_964");
		((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
		// After a click on the ad inside the first child, did_click is tracked. Losing window
		// focus then sends the end event.
		seen(",event:did_click_964");
		banner.onWindowFocusChanged(false);
		seen(",event:end");
	}

	@Test
	public void ownBannerRendersImageTextOrNothingAndPartnerFailureFallsBackToIt() throws Exception {
		// With no partner ad id the own banner is used. The three placements get an image, a text
		// line and no ad in turn, and the last is reported as failed.
		server.partnerAdId = null;
		Banner[] banners = new Banner[3];
		for (int i = 0; i < 3; i++) {
			banners[i] = place();
			final int n = i + 1;
			Support.waitFor(() -> results.size() == n);
		}
		assertEquals("[ok AdBannerView, ok AdBannerView, failed AdBannerView]", results.toString());
		assertTrue(((ViewGroup) banners[0].getChildAt(0)).getChildAt(0) instanceof ImageView);
		assertTrue(activity.getCacheDir().list()[0].startsWith("own-null-0"));
		TextView line = (TextView) ((ViewGroup) ((ViewGroup) banners[1].getChildAt(0)).getChildAt(0)).getChildAt(0);
		// The text line holds exactly 20 characters: "Hello " (6) plus the first 14 characters of
		// the package name.
		assertEquals("Hello com.valnetix.e", line.getText().toString());
		assertEquals(View.GONE, banners[2].getChildAt(0).getVisibility());
		Banner partner = place();
		Support.waitFor(() -> results.size() == 4);
		View before = partner.getChildAt(0);
		// Feeding a partner NETWORK_ERROR makes the Banner swap in a fresh AdBannerView and report
		// a fifth result.
		new BannerClickListener(partner).onResult(null, AdStatus.NETWORK_ERROR);
		Support.waitFor(() -> results.size() == 5);
		assertTrue(partner.getChildAt(0) instanceof AdBannerView && partner.getChildAt(0) != before);
	}

	@Test
	public void refusedLoginOrMalformedFlagFallsBackToTheOwnBanner() throws Exception {
		// With acceptLogin false the stub refuses the login. An empty partnerAdId then makes the
		// flag reply unusable, and both Banners end on AdBannerView.
		server.acceptLogin = false;
		Banner refused = place();
		Support.waitFor(() -> results.size() == 1);
		seen("POST /add/user/login.do");
		server.partnerAdId = "";
		Banner malformed = place();
		Support.waitFor(() -> results.size() == 2);
		assertTrue(refused.getChildAt(0) instanceof AdBannerView);
		assertTrue(malformed.getChildAt(0) instanceof AdBannerView);
		assertTrue(!(refused.getChildAt(0) instanceof AdViewListener));
	}
}
