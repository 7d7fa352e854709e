/*
 * Gives the Robolectric tests a ready database and short helpers for screens and dialogs. install
 * marks external storage as mounted and copies the bundled raw database into the app's base
 * directory for the current SQL version. open returns an opened ChapterDatabase, start builds a
 * fully set up activity, and click presses a button of the latest dialog and then idles the main
 * looper.
 */
package com.valnetix.exam.kemu3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.valnetix.exam.kemu3.db.ChapterDatabase;
import com.valnetix.exam.kemu3.util.DbInstaller;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Test support: the bundled database installed as the splash screen installs it; screens and dialogs. */
final class InstalledDb {
	static void install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ExamApplication app = ExamApplication.getInstance();
		new DbInstaller().install(ExamApplication.baseDir + app.getSqlVersion(), "valnetix3.db",
				app.getResources().openRawResource(R.raw.valnetix3));
	}

	static ChapterDatabase open() {
		ChapterDatabase db = new ChapterDatabase(ExamApplication.getInstance());
		db.open();
		return db;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks a button of the latest dialog and runs what it posts. */
	static void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
