/*
 * Robolectric tests for AdContentView, which renders one AdInfo at 320 by 50. An image ad becomes
 * a single ImageView or GifImageView, and a union ad becomes an icon, a title and rotating text
 * lines. isImageLoaded is false when the needed image or icon is not cached. A null AdInfo gets a
 * default ad that counts as loaded. resume and pause start and stop both the GIF and the line
 * rotation, and only a touch ending in ACTION_UP clicks.
 */
package com.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdContentViewTest {
	Activity activity;

	@Before
	public void setUp() throws Exception {
		Support.reset();
		activity = Robolectric.setupActivity(Activity.class);
	}

	private AdContentView render(AdInfo info) {
		// The arguments 50 and 320 become the layout height and width.
		return new AdContentView(activity, new AdConfig(), info, 50, 320);
	}

	@Test
	public void imageAdFillsTheBannerWithItsLogo() throws Exception {
		AdContentView view = render(Support.imageAd(activity, "g", "a.png"));
		assertTrue(view.isImageLoaded());
		assertEquals(ImageView.class, view.getChildAt(0).getClass());
		// View id 5 holds the logo drawable, and a background is set as well.
		assertNotNull(((ImageView) view.findViewById(5)).getDrawable());
		assertNotNull(view.getBackground());
		assertEquals(320, view.getLayoutParams().width);
		assertEquals(50, view.getLayoutParams().height);
		AdContentView gif = render(Support.imageAd(activity, "g", "b.gif"));
		assertTrue(gif.getChildAt(0) instanceof GifImageView);
		gif.resume(); // shown: the GIF plays
		assertEquals(true, Support.get(gif.getChildAt(0), "playing"));
		gif.pause(); // leaving: it stops
		assertEquals(false, Support.get(gif.getChildAt(0), "playing"));
	}

	@Test
	public void imageOrIconMissingFromTheCacheLeavesTheAdUnready() throws Exception {
		AdInfo info = Support.imageAd(activity, "g", "a.png");
		// Pointing imageUrl elsewhere leaves the cached a.png unused, so the ad is not ready.
		info.imageUrl = "http://x/other.png";
		assertFalse(render(info).isImageLoaded());
		info.displayType = "union";
		info.iconUrl = "http://x/icon.png";
		AdContentView union = render(info);
		assertFalse(union.isImageLoaded());
		// With the icon missing, no title view with id 3 is built.
		assertEquals(null, union.findViewById(3));
	}

	@Test
	public void unionAdShowsIconTitleAndRotatesTextLinesWhileShown() throws Exception {
		AdInfo info = new AdInfo();
		info.displayType = "union";
		info.group = "g";
		info.iconUrl = "http://x/icon.png";
		// Support.cache stores the icon under group g, which is what makes the union ad ready.
		Support.cache(activity, "g", info.iconUrl);
		info.title = "Title";
		info.description = "first line";
		AdContentView view = render(info);
		assertTrue(view.isImageLoaded());
		assertTrue(view.findViewById(2) instanceof AdImageView);
		assertEquals("Title", ((TextView) view.findViewById(3)).getText().toString());
		// The line switcher is the second-to-last child of the view.
		AdTextSwitcher lines = (AdTextSwitcher) view.getChildAt(view.getChildCount() - 2);
		assertEquals("first line", text(lines));
		// Robolectric's text layout does not wrap, so the second line is added by hand.
		lines.lines.add("second line");
		view.resume();
		// While the view is resumed, the lines change every 3 seconds and wrap back to the first.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("second line", text(lines));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("first line", text(lines));
		view.pause();
		// After pause, 6 seconds pass with the first line still shown, so rotation has stopped.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("first line", text(lines));
	}

	@Test
	public void nullResponseGetsTheDefaultAd() throws Exception {
		assertTrue(render(null).isImageLoaded());
	}

	@Test
	public void onlyATouchThatEndsInUpClicks() throws Exception {
		AdContentView view = render(Support.imageAd(activity, "g", "a.png"));
		final int[] clicks = {0};
		view.setOnClickListener(v -> clicks[0]++);
		// A DOWN followed by CANCEL does not click, and DOWN followed by UP clicks once, so the
		// total is 1.
		for (int end : new int[] {MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP}) {
			view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			view.onTouchEvent(MotionEvent.obtain(0, 0, end, 1, 1, 0));
		}
		assertEquals(1, clicks[0]);
	}

	private static String text(AdTextSwitcher lines) {
		return ((TextView) lines.getCurrentView()).getText().toString();
	}
}
