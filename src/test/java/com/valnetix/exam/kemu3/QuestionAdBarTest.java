/*
 * Robolectric test of the question screen's ad bar. It first runs the splash on mounted storage,
 * then sets the stored ad click count to 4 and opens QuestionActivity. It waits until the bar
 * holds an ad with a visible close button, then taps the bar once. That tap must hide the bar and
 * show a toast. Tapping close must then ask for confirmation, and the ad is removed only after the
 * positive button.
 */
package com.valnetix.exam.kemu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.valnetix.exam.kemu3.model.QuestionManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionAdBarTest {
	@Test
	public void fifthRealClickHidesTheBarAndClosingAsksFirst() throws Exception {
		// Storage must read as mounted, or the splash writes no database file (see StartupTest).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(OpenningActivity.class).setup();
		// Advances virtual time by 2 s so the splash's delayed messages run before the question
		// screen is built.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// With 4 stored, the single tap below is the fifth click.
		QuestionManager.getInstance().setAdClickCount(4);
		QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class,
				new Intent().putExtra("mode", 3).putExtra("location", 0)).setup().get();
		AdsMogoLayout bar = q.adsLayout;
		// The stored config loads on the bar's thread; a network that does not answer times out.
		// Once an ad is shown the close button is visible on top of it.
		View close = bar.getChildAt(0);
		// Polls for at most 200 rounds. The first getChildAt can be null while the bar is empty,
		// and instanceof then simply fails.
		for (int i = 0; i < 200 && !(close instanceof TextView && close.getVisibility() == View.VISIBLE); i++) {
			// The real-time sleep gives the bar's own thread time to work, while the looper idling
			// runs whatever that thread posted.
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			close = bar.getChildAt(bar.getChildCount() - 1);
		}
		// Fails here, instead of hanging, if no ad with a close button appeared within the 200
		// rounds.
		assertEquals(2, bar.getChildCount());

		long t = SystemClock.uptimeMillis();
		// Down and up share one time and the point (1,1), so together they form a tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(q.getString(R.string.guang_gao_close_ok), ShadowToast.getTextOfLatestToast());

		// The close button is clicked directly, so the bar being GONE does not stop the click.
		close.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The ad stays in place while the dialog is only shown.
		assertEquals(2, bar.getChildCount());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the positive button posted before the child count is checked again.
		ShadowLooper.idleMainLooper();
		assertEquals(1, bar.getChildCount());
	}
}
