/*
 * Robolectric tests for AdClickListener. Each click tells the AdListener, reports to the stub's
 * /ad/click, and starts an activity chosen by actionType, using the space-separated parameters in
 * clickUrl. publisherId space becomes the adid of every report. Two tests set AdStyle.maxClicks to
 * check the daily cap kept in the ad_click table. Past the cap, ordinary actions go unreported,
 * and the browser action loads the shop URL instead of the tracking URL.
 */
package com.ad.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ad.banner.sdk.listener.AdListener;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdClickListenerTest {
	AdServer server = new AdServer();
	Activity activity;
	AdConfig config = new AdConfig();
	int clicks = 0;
	// Held here, as a host holds its listener: AdClickListener keeps it only weakly.
	final AdListener adListener = new AdListener() {
		public void onClick() {
			clicks++;
		}

		public void onResult(AdViewListener adView, AdStatus status) {
		}
	};

	@Before
	public void setUp() throws Exception {
		Support.reset();
		server.start();
		activity = Robolectric.setupActivity(Activity.class);
		config.setPublisherId("space");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * group and trackingId are fixed, so reports carry tid=t1 and counts are stored under space
	 * and g.
	 */
	private AdClickListener listener(String type, String clickUrl) {
		AdInfo info = new AdInfo();
		info.actionType = type;
		info.clickUrl = clickUrl;
		info.group = "g";
		info.trackingId = "t1";
		return new AdClickListener(activity, config, info, adListener);
	}

	/**
	 * Returns the activity the click started, or null when none was started. Tests use null to
	 * spot actions that could not run.
	 */
	private Intent click(String type, String clickUrl) {
		listener(type, clickUrl).onClick(null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void clickIsReportedTheListenerToldAndTheActionRun() throws Exception {
		// The call action opens the dialer with the URL as data, without placing the call.
		Intent dial = click("call", "tel:123");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:123", dial.getDataString());
		assertEquals(1, clicks);
		assertNotNull(server.await("GET /ad/click?adid=space&tid=t1&type=call&url=tel%3A123", 5000));
	}

	@Test
	public void actionsReadTheirSpaceSeparatedParameters() throws Exception {
		// Parameters after the first space are URL-decoded, so 50%25%20off becomes the SMS body
		// "50% off".
		Intent sms = click("sms", "smsto:555 50%25%20off");
		assertEquals("smsto:555", sms.getDataString());
		assertEquals("50% off", sms.getStringExtra("sms_body"));
		Intent map = click("gps", "geo:31.2,121.4 Shop");
		assertEquals("http://maps.google.com/maps?q=31.2,121.4(Shop)&z=16", map.getDataString());
		assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
		assertEquals("http://maps.google.com/maps?q=1,2(I am here.)&z=16", click("gps", "geo:1,2").getDataString());
		// email needs an address, a subject and a body. With only two parts no activity is
		// started.
		Intent mail = click("email", "mailto:a@b.c Hi Body");
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(click("email", "mailto:a@b.c Hi"));
		// The video MIME type is set only for an http URL, matched regardless of case. The rtsp
		// URL gets no type.
		assertEquals("video/*", click("video", "HTTP://v/x.mp4").getType());
		assertNull(click("video", "rtsp://v/x").getType());
		Intent other = click("market", "market://details?id=x");
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("market://details?id=x", other.getDataString());
		// A gps URL without coordinates starts nothing and shows a toast instead.
		assertNull(click("gps", "geo"));
		assertEquals("未知异常！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherActionsAreCountedAndGoUnreportedPastTheDailyCap() throws Exception {
		// With a cap of 2, the first two clicks are reported and the third is not. All three still
		// reach onClick, and the stored count stops at 2.
		AdStyle.maxClicks = 2;
		AdClickListener listener = listener("sms", "smsto:555 Hi");
		String report = "GET /ad/click?adid=space&tid=t1&type=sms";
		for (int i = 0; i < 2; i++) {
			listener.onClick(null);
			assertNotNull(server.await(report, 5000));
		}
		listener.onClick(null);
		assertNull(server.await(report, 1000));
		assertEquals(2, AdStore.getInstance(activity).getClickCount("space", "g"));
		assertEquals(3, clicks);
	}

	@Test
	public void browserOpensInAppWithTrackingUntilTheDailyCap() throws Exception {
		AdStyle.maxClicks = 1;
		// A row from an earlier date with count 9 is inserted directly. The click replaces it,
		// leaving one row with count 1, so counts start again each day.
		SQLiteDatabase db = new AdDatabaseHelper(activity).getWritableDatabase();
		ContentValues old = new ContentValues();
		old.put("adspaceid", "space");
		old.put("adid", "g");
		old.put("count", 9);
		old.put("date", "20000101");
		db.insert("ad_click", null, old);
		AdClickListener listener = listener("browser", "http://shop.example/p");
		listener.onClick(null);
		// The browser action shows a dialog whose content is a WebView. Under the cap, it loads
		// the server's click URL with the shop URL encoded into it.
		WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(AdUtils.SERVER + "/ad/click?adid=space&tid=t1&type=browser&url=http%3A%2F%2Fshop.example%2Fp",
				shadowOf(web).getLastLoadedUrl());
		assertEquals(1, AdStore.getInstance(activity).getClickCount("space", "g"));
		android.database.Cursor rows = db.query("ad_click", null, null, null, null, null, null);
		assertEquals(1, rows.getCount());
		rows.close();
		db.close();
		// At the cap, the second click loads the shop URL directly, so no report is made and the
		// count stays 1.
		listener.onClick(null);
		assertEquals("http://shop.example/p", shadowOf(web).getLastLoadedUrl());
		assertEquals(2, clicks);
		// Unlimited again: reported through the loaded page, not counted.
		AdStyle.maxClicks = 0;
		// This click loads into the same WebView object the first click created, since the earlier
		// reference sees the new URL.
		listener.onClick(null);
		assertEquals(AdUtils.SERVER + "/ad/click?adid=space&tid=t1&type=browser&url=http%3A%2F%2Fshop.example%2Fp",
				shadowOf(web).getLastLoadedUrl());
		assertEquals(1, AdStore.getInstance(activity).getClickCount("space", "g"));
	}
}
