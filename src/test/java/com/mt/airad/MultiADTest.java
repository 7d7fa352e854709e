/*
 * Exercises the MultiAD activity, which shows ad pages opened from an intent carrying adID,
 * adUUID, adURL and type, against the same stub server. The screen is fixed at 320 by 470 dp at
 * mdpi, so page sizes and picture scaling are predictable. open builds the intent and a fully set
 * up activity, and page finds the top page. Tests cover the web page loading its URL and getting
 * fetched data, closing pages and Back, the banner page layout, the share and browser menu with
 * its stat, and the camera flow whose picture returns to the page's callback.
 */
package com.mt.airad;

import static com.mt.airad.AirADTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mt.airad.stub.AirAdServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w320dp-h470dp-mdpi")
public class MultiADTest {
	private static AirAdServer server;
	private String url;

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
		System.setProperty("airad.server", server.url());
		AirAD.releaseAll();
		// The page URL the stub serves for ad t-1.
		url = server.url() + "/page/t-1";
	}

	private MultiAD open(String type, String adUrl) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MultiAD.class).putExtra("adID", "t-1")
				.putExtra("adUUID", "u").putExtra("adURL", adUrl).putExtra("type", type);
		return Robolectric.buildActivity(MultiAD.class, it).setup().get();
	}

	/**
	 * Pages stack in the content view's first child, so the last child is the top page. Null means
	 * every page has been closed.
	 */
	private static Page page(MultiAD a) {
		ViewGroup container = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return container.getChildCount() == 0 ? null : (Page) container.getChildAt(container.getChildCount() - 1);
	}

	@Test
	public void webPageLoadsUrlAndGetsFetchedDataWithLoadTime() throws Exception {
		AdWebPage p = (AdWebPage) page(open("internalBrowser", url));
		assertEquals(url, p.input.getText().toString());
		waitFor(() -> shadowOf(p.webView).getLastLoadedUrl().startsWith("javascript:window.js.setData("));
		String js = shadowOf(p.webView).getLastLoadedUrl();
		assertTrue(js, js.contains(",'\\u003chtml\\u003e\\u003chead\\u003e\\u003ctitle\\u003eAd t-1\\u003c/title\\u003e"));
		assertTrue(js, js.matches(".*','\\d+'\\);$"));
		// The assert requires startTime to read 0 once the data has been sent.
		assertEquals(0, p.startTime);
	}

	@Test
	public void closeButtonRemovesPageAndBackOnLastPageFinishes() throws Exception {
		MultiAD a = open("internalBrowser", url);
		// The page's first child is its toolbar, and the toolbar's fifth child is the close
		// button.
		ViewGroup bar = (ViewGroup) page(a).getChildAt(0);
		bar.getChildAt(4).performClick(); // close
		assertNull(page(a));
		assertFalse(a.isFinishing());
		// With no page left, Back finishes the activity; with one page open, as below, Back only
		// closes that page.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());

		MultiAD b = open("internalBrowser", url);
		b.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertNull(page(b));
		// The activity is seen finishing only after the main looper has run the posted work.
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_MENU, null)); // no page left: no menu
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(b.isFinishing());
	}

	@Test
	public void otherTypeOpensCentredBannerPageAndMissingUrlFinishes() {
		// A banner type gives a banner page of 320 by 480, centred in its parent, that loads the
		// URL directly.
		MultiAD a = open("banner", url);
		Page p = page(a);
		assertTrue(p instanceof AdBannerPage);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p.getLayoutParams();
		assertEquals(320, lp.width);
		assertEquals(480, lp.height);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_IN_PARENT]);
		assertEquals(url, shadowOf(p.webView).getLastLoadedUrl());
		assertFalse(a.isFinishing());
		// An empty URL makes the activity finish at once and add nothing to the content view.
		MultiAD c = open("banner", "");
		assertTrue(c.isFinishing());
		assertEquals(0, ((ViewGroup) c.findViewById(android.R.id.content)).getChildCount()); // opens nothing
	}

	@Test
	public void menuAndPageShareOrOpenInBrowserWithStat() throws Exception {
		MultiAD a = open("internalBrowser", url);
		ShadowActivity sa = shadowOf(a);
		// Item 1 shares the URL as text, and item 2 opens it in the browser. Opening it also sends
		// a stat to the stub with the ad's id and uuid and an empty tag and appid.
		a.onOptionsItemSelected(new RoboMenuItem(1));
		Intent share = sa.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
		a.onOptionsItemSelected(new RoboMenuItem(2));
		Intent view = sa.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());
		waitFor(() -> !server.stats.isEmpty());
		assertEquals("ev=109&id=t-1&uuid=u&ac=209&tag=&appid=", server.stats.get(0));
		((Page.Bridge) shadowOf(page(a).webView).getJavascriptInterface("js")).share("s"); // the page's own share
		// Idling runs the share the bridge posted, which carries the page's own text rather than
		// the URL.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("s", sa.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		MultiAD b = open("banner", url);
		// A banner page has no share menu, so the item is not handled and nothing starts.
		assertFalse(b.onOptionsItemSelected(new RoboMenuItem(1)));
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void pictureIsRotatedScaledAndReturnedToPageCallback() throws Exception {
		// External storage must read as mounted for the camera flow to get a picture path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MultiAD a = open("internalBrowser", url);
		Page p = page(a);
		((Page.Bridge) shadowOf(p.webView).getJavascriptInterface("js")).camera("7");
		// The bridge's camera call with callback id 7 starts the capture intent with request code
		// 3001 and an output Uri.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		assertEquals(3001, cam.requestCode);
		String before = shadowOf(p.webView).getLastLoadedUrl();
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null); // no picture yet: nothing sent
		assertEquals(before, shadowOf(p.webView).getLastLoadedUrl());

		// The test writes a 1600 by 1000 JPEG to that output path and marks it as rotated 90
		// degrees in its EXIF data.
		String path = ((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
		String js = shadowOf(p.webView).getLastLoadedUrl();
		String head = "javascript:NativeBridge.resultForCallback(7,[{\"camera\":\"true\",\"img\":\"";
		assertTrue(js, js.startsWith(head) && js.endsWith("\"}])"));
		// The base64 image sits between the prefix and the last four characters: the closing
		// quote, brace, bracket and parenthesis.
		byte[] jpeg = Base64.decode(js.substring(head.length(), js.length() - 4), Base64.DEFAULT);
		Bitmap img = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(333, img.getWidth()); // 1600x1000 turned 90 degrees fits 320x470 by 1600/470: sampled by 3, then turned
		// Integer division gives 1600/3 = 533 and 1000/3 = 333, and the turn swaps them into 333
		// wide by 533 high.
		assertEquals(533, img.getHeight());

		// A cancel sends camera false with an empty img. Unlike the success call, the id and the
		// array come quoted as strings.
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_CANCELED, null);
		assertEquals("javascript:NativeBridge.resultForCallback('7','[{\"camera\":\"false\",\"img\":\"\"}]')",
				shadowOf(p.webView).getLastLoadedUrl());
	}
}
