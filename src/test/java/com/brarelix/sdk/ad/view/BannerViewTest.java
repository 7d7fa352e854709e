package com.brarelix.sdk.ad.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.action.BannerAd;
import com.brarelix.sdk.ad.fullscreen.AdLoader;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.task.AdTaskManager;
import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.sdk.tool.view.WindowUtil;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FtadBannerView: text, image and web banners rotating front and back, close button, 8.2 page. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	Activity activity;
	FtadBannerView banner;

	static AdContent ad(String id, String type) {
		AdContent ad = new AdContent(id);
		ad.setAdId(id);
		ad.setViewType(type);
		// A bitmap is set so that built ads count as viewable without parsing or downloading.
		ad.setImageBitmap(Bitmap.createBitmap(32, 5, Bitmap.Config.ARGB_8888));
		return ad;
	}

	static AdContent parsed(String json) throws Exception {
		return AdContent.parse(new org.json.JSONObject(json));
	}

	@Before
	public void setUp() {
		AdSettings.enabled = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		banner = new FtadBannerView(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(banner);
		activity.setContentView(root);
		// The banner only needs to be registered with a loader; the loader itself is not kept.
		new AdLoader(activity).addAdView(banner);
	}

	@After
	public void tearDown() {
		AdSettings.enabled = true;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private FtadBannerView2 shown() {
		for (int i = 0; i < banner.getChildCount(); i++) {
			View v = banner.getChildAt(i);
			// Returns the first visible banner child, or null if none is visible.
			if (v instanceof FtadBannerView2 && v.getVisibility() == View.VISIBLE) {
				return (FtadBannerView2) v;
			}
		}
		return null;
	}

	@Test
	public void bannersRotateAndCloseButtonRemovesTheBanner() throws Exception {
		banner.onAdLoaded(parsed("{\"aoid\":\"t\",\"adviewtype\":\"2\",\"adviewparam1\":\"Hello\","
				+ "\"adviewstaturl1\":\"http://h/v\"}"));
		idle();
		assertEquals("t", shown().adContent.getAdId());
		// After the first ad there is one banner view plus the close button. After the second
		// there are two banner views plus the button, and the count stays at three after the
		// third, so the two views are reused.
		assertEquals(2, banner.getChildCount());
		banner.onAdLoaded(ad("i", "3"));
		idle();
		assertEquals("i", shown().adContent.getAdId());
		assertEquals(3, banner.getChildCount());
		banner.onAdLoaded(parsed("{\"aoid\":\"w\",\"adviewtype\":\"14\",\"adviewurl3\":\"http://h/page\"}"));
		idle();
		assertEquals("w", shown().adContent.getAdId());
		assertTrue(shown().getChildAt(0) instanceof FtWebView);
		assertEquals(3, banner.getChildCount());
		// an invalid ad is not shown
		banner.onAdLoaded(ad("x", "9"));
		idle();
		assertEquals("w", shown().adContent.getAdId());
		// the view stat of the one ad with a stat url is queued
		assertEquals(1, AdTaskManager.loadTasks(activity).size());

		// The close button is the last child; clicking it detaches the whole banner from its
		// parent.
		banner.getChildAt(banner.getChildCount() - 1).performClick();
		assertNull(banner.getParent());
	}

	@Test
	public void textBannerWithAnUnknownColorIsShown() throws Exception {
		// An unknown color name in the ad does not stop the text banner from being shown.
		banner.onAdLoaded(parsed("{\"aoid\":\"t\",\"adviewtype\":\"2\",\"adviewparam1\":\"Hi\",\"adviewparam3\":\"dark\"}"));
		idle();
		assertEquals("t", shown().adContent.getAdId());
	}

	@Test
	public void pageCommandsMoveItsWebViewToTheContentFrameAndBack() throws Exception {
		banner.onAdLoaded(parsed("{\"aoid\":\"w\",\"adviewtype\":\"14\",\"adviewurl3\":\"http://h/page\"}"));
		idle();
		FtadBannerView2 shown = shown();
		FtWebView web = (FtWebView) shown.getChildAt(0);
		WebView page = (WebView) web.getChildAt(0);
		WebViewClient client = shadowOf(page).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(page, "set://settobrowser&setwidth=200&setheight=100&setx=10&sety=20"));
		assertSame(activity.findViewById(android.R.id.content), web.getParent());
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
		assertEquals(Arrays.asList(200, 100, 10, WindowUtil.getContentTop(web) + 20),
				Arrays.asList(lp.width, lp.height, lp.leftMargin, lp.topMargin));
		// settobanner puts the web view back into the same banner child it came from.
		assertTrue(client.shouldOverrideUrlLoading(page, "set://settobanner"));
		assertSame(shown, web.getParent());
	}

	@Test
	public void bannerWithPageOpensItAndPausesUntilItCloses() throws Exception {
		banner.onAdLoaded(parsed("{\"aoid\":\"p\",\"adviewtype\":\"8.2\",\"adviewparam1\":\"Hi\","
				+ "\"adviewurl3\":\"http://h/page\"}"));
		idle();
		FrameLayout content = activity.findViewById(android.R.id.content);
		// The page is the last child of the content frame.
		BannerAd page = (BannerAd) content.getChildAt(content.getChildCount() - 1);
		assertEquals("p", shown().adContent.getAdId());
		assertFalse(banner.canShow());
		// While the page is open a new ad is held back, and p stays visible.
		banner.onAdLoaded(ad("q", "3"));
		idle();
		assertEquals("p", shown().adContent.getAdId());
		// Handling back closes the page; after draining, the page is detached and the banner can
		// show again.
		page.handleBack();
		idle();
		assertNull(page.getParent());
		assertTrue(banner.canShow());
	}
}
