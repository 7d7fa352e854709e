package com.brarelix.sdk.ad.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.fullscreen.AdLoader;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdEntryAnimation;
import com.brarelix.sdk.ad.task.AdTaskManager;
import com.brarelix.sdk.ad.view.FtadBannerView;
import com.brarelix.sdk.base.sys.FtService;
import com.brarelix.sdk.base.task.TaskItem;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A click on a banner: the landing page in a BannerAd with its browser toolbar, or an APK download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdActionTest {

	Activity activity;
	FtadBannerView banner;

	@Before
	public void setUp() {
		AdSettings.enabled = false;
		AdSettings.animationType = AdEntryAnimation.anim_none;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		banner = new FtadBannerView(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(banner);
		activity.setContentView(root);
		AdLoader loader = new AdLoader(activity);
		loader.setPublisherId("pub");
		loader.addAdView(banner);
	}

	@After
	public void tearDown() {
		AdSettings.enabled = true;
		AdSettings.animationType = AdEntryAnimation.anim_random;
	}

	private void showAndClick(String json) throws Exception {
		banner.onAdLoaded(AdContent.parse(new JSONObject(json)));
		shadowOf(Looper.getMainLooper()).idle();
		banner.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clickOpensLandingPageWithBrowserToolbar() throws Exception {
		showAndClick("{\"aoid\":\"a\",\"adviewtype\":\"2\",\"adviewparam1\":\"Hi\",\"adclicktype\":\"1\","
				+ "\"adclickurl1\":\"http://h/land\",\"adclickstaturl1\":\"http://h/cs\"}");
		FrameLayout content = activity.findViewById(android.R.id.content);
		BannerAd page = (BannerAd) content.getChildAt(content.getChildCount() - 1);
		ViewGroup browser = (ViewGroup) page.getChildAt(0);
		WebView web = (WebView) ((ViewGroup) browser.getChildAt(0)).getChildAt(0);
		ShadowWebView shadowWeb = shadowOf(web);
		assertEquals("http://h/land", shadowWeb.getLastLoadedUrl());
		assertFalse(banner.canShow());
		ArrayList<TaskItem> stats = AdTaskManager.loadTasks(activity);
		assertEquals("&publisherid=pub", stats.get(0).params);

		ViewGroup toolbar = (ViewGroup) browser.getChildAt(1);
		shadowWeb.pushEntryToHistory("http://h/land");
		shadowWeb.pushEntryToHistory("http://h/next");
		toolbar.getChildAt(0).performClick();
		toolbar.getChildAt(1).performClick();
		toolbar.getChildAt(2).performClick();
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertEquals(1, shadowWeb.getGoForwardInvocations());
		assertEquals(1, shadowWeb.getReloadInvocations());
		toolbar.getChildAt(3).performClick();
		Intent out = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://h/next", out.getDataString());

		toolbar.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(page.getParent());
		assertNull(browser.getParent());
		assertTrue(banner.canShow());
	}

	@Test
	public void downloadClickStartsServiceTask() throws Exception {
		showAndClick("{\"aoid\":\"d\",\"adtitle\":\"App\",\"adviewtype\":\"2\",\"adviewparam1\":\"Get\",\"adviewparam4\":\"com.example.app\","
				+ "\"adclicktype\":\"2\",\"adclickurl1\":\"http://h/cpc\",\"adclickurl3\":\"http://h/app.apk\",\"adclickstaturl1\":\"http://h/st\"}");
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(FtService.class.getName(), intent.getComponent().getClassName());
		assertEquals(ApkDownloadTask.class.getName(), intent.getStringExtra("taskclassname"));
		assertEquals("http://h/app.apk", intent.getStringExtra("downloadurl"));
		assertEquals("com.example.app", intent.getStringExtra("downloadpkgname"));
		assertEquals("http://h/st", intent.getStringExtra("downloadclickstat"));
		assertEquals("http://h/cpc", intent.getStringExtra("downloadclickreport"));
		assertEquals("pub", intent.getStringExtra("downloadclickpublisherid"));
		assertEquals(-1, intent.getIntExtra("downloadnotiid", 0));
	}
}
