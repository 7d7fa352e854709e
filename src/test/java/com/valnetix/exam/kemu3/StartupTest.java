/*
 * Robolectric tests of start-up and region choice. runSplash builds OpenningActivity, advances the
 * main looper by 2 s so its two delayed messages run, checks that it finishes itself, and returns
 * the intent it started. The splash is tested three ways: with mounted storage it copies the
 * database, with an existing file it leaves that file alone, and with unmounted storage it writes
 * nothing. In every case it opens AreaActivity. The region tests check that a choice is passed on
 * and restored, and that back or exit ask first.
 */
package com.valnetix.exam.kemu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Gallery;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private static File dbFile() {
		// The database path is relative to the external storage root, for example
		// "valnetix/exam/kemu3/v1/valnetix3.db".
		return new File(Environment.getExternalStorageDirectory(), ExamApplication.getInstance().getDbPath());
	}

	/** Runs the splash through its two messages; returns the screen it opened. */
	private static Intent runSplash() {
		OpenningActivity splash = Robolectric.buildActivity(OpenningActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		// Null if the splash started nothing, which makes callers fail on getComponent.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashInstallsDatabaseAndOpensRegions() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent next = runSplash();
		assertEquals(AreaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("valnetix/exam/kemu3/v1/valnetix3.db", ExamApplication.getInstance().getDbPath());
		assertTrue(dbFile().length() > 0);
		// The installed database must yield 4 chapters.
		assertEquals(4, InstalledDb.open().getChapters().size());
	}

	@Test
	public void splashKeepsAnInstalledDatabaseAndSkipsUnmountedStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dbFile().getParentFile().mkdirs();
		// Puts a one-byte file at the database path. A length of still 1 after the splash shows
		// that an existing file is not overwritten.
		Files.write(dbFile().toPath(), new byte[] { 7 });
		runSplash();
		assertEquals(1, dbFile().length());

		dbFile().delete();
		// The file was deleted just before, so its absence after the splash proves nothing was
		// written on unmounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(AreaActivity.class.getName(), runSplash().getComponent().getClassName());
		assertFalse(dbFile().exists());
	}

	@Test
	public void chosenRegionOpensFunctionsAndIsRestored() {
		InstalledDb.install();
		AreaActivity area = InstalledDb.start(AreaActivity.class, new Intent());
		Gallery gallery = area.findViewById(R.id.gallery);
		assertEquals(25, gallery.getCount());
		// A fresh start has 25 regions in the gallery and selects the first one.
		assertEquals(0, gallery.getSelectedItemPosition());
		gallery.performItemClick(null, 3, 3);
		assertEquals("广州地区", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(area).getNextStartedActivity();
		assertEquals(FunctionChooseActivity.class.getName(), next.getComponent().getClassName());
		// The started screen gets the tapped position 3 as area, along with location 2.
		assertEquals(3, next.getIntExtra("area", -1));
		assertEquals(2, next.getIntExtra("location", -1));

		// A new AreaActivity selects position 3 again, so the choice outlives the activity.
		AreaActivity again = InstalledDb.start(AreaActivity.class, new Intent());
		assertEquals(3, ((Gallery) again.findViewById(R.id.gallery)).getSelectedItemPosition());
	}

	@Test
	public void backAndExitAskToConfirm() {
		InstalledDb.install();
		AreaActivity area = InstalledDb.start(AreaActivity.class, new Intent());
		area.onBackPressed();
		assertTrue(InstalledDb.dialog().isShowing());
		// The negative button closes the dialog and keeps the screen open.
		InstalledDb.click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(InstalledDb.dialog().isShowing());
		assertFalse(area.isFinishing());
		// Menu item 2 shows the same confirmation.
		shadowOf(area).clickMenuItem(2);
		assertTrue(InstalledDb.dialog().isShowing());
	}
}
