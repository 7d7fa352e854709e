package com.brarelix.sdk.ad.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.base.appinfo.AppInfo;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Door curtain: a swipe opens and closes its page; window curtain: a drag slides its page in and out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurtainViewTest {

	Activity activity;
	FrameLayout root;

	@Before
	public void setUp() {
		AdSettings.enabled = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	@After
	public void tearDown() {
		AdSettings.enabled = true;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void swipe(View v, float from, float to, boolean vertical) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vertical ? 5 : from, vertical ? from : 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vertical ? 5 : to, vertical ? to : 5, 0));
	}

	@Test
	public void doorSwipeDownOpensPageAndSwipeUpClosesIt() throws Exception {
		FtadDoorCurtainView door = new FtadDoorCurtainView(activity, Robolectric.buildAttributeSet().build());
		root.addView(door, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AdContent ad = AdContent.parse(new JSONObject("{\"aoid\":\"d\",\"adviewtype\":\"6.3\",\"adviewurl3\":\"http://h/door\"}"));
		ad.setImageBitmap(Bitmap.createBitmap(32, 5, Bitmap.Config.ARGB_8888));
		assertTrue(door.canShow());
		door.onAdLoaded(ad);
		shadowOf(Looper.getMainLooper()).idle();
		int closed = AppInfo.getAdHeight(activity) + 40;
		assertEquals(closed, door.getLayoutParams().height);
		assertEquals(View.VISIBLE, door.getVisibility());

		View handle = (View) door.curtainImage.getParent();
		swipe(handle, 10, 300, true);
		waitFor(() -> door.webView.getVisibility() == View.VISIBLE);
		assertEquals(door.screenHeight, door.getLayoutParams().height);
		assertEquals(View.GONE, door.bannerView.getVisibility());
		assertFalse(door.canShow());

		swipe(handle, 300, 10, true);
		waitFor(() -> door.webView.getVisibility() == View.GONE);
		assertEquals(closed, door.getLayoutParams().height);
		assertEquals(View.VISIBLE, door.bannerView.getVisibility());
	}

	@Test
	public void windowDragSlidesPageInAndOut() throws Exception {
		FtadWindowCurtainView window = new FtadWindowCurtainView(activity, Robolectric.buildAttributeSet().build());
		root.addView(window, new FrameLayout.LayoutParams(40, ViewGroup.LayoutParams.MATCH_PARENT));
		window.onAdLoaded(AdContent.parse(new JSONObject("{\"aoid\":\"w\",\"adviewtype\":\"7\",\"adviewurl3\":\"http://h/win\"}")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, window.getVisibility());

		swipe(window.toggleButton, 0, 200, false);
		waitFor(() -> window.webView.getVisibility() == View.VISIBLE);
		assertEquals(window.screenWidth, window.getLayoutParams().width);
		swipe(window.toggleButton, 200, 0, false);
		waitFor(() -> window.webView.getVisibility() == View.GONE);
		assertEquals(40, window.getLayoutParams().width);
	}
}
