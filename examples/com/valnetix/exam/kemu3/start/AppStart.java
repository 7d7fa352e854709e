/*
 * Resolves the launcher Activity through the package manager and starts it under Robolectric with
 * external storage mounted. It advances the main looper one second at a time so the splash can
 * install its database, then checks the file under a folder named by the sql_version string. After
 * that it follows each Activity the previous one started. On the region screen it clicks position
 * 1 of the first AdapterView and reads the toast, then it opens the function grid. Each screen's
 * visible view tree is printed.
 */
package com.valnetix.exam.kemu3.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric from the manifest's launcher activity and follows it through
 * the splash (which installs the question database) to the region screen, chooses a region and
 * opens the function grid, printing what each screen shows. Run by name:
 * mvn -B -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Storage must be mounted before the splash starts, because the database is written under
		// the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Limiting the query to this package keeps other apps' launchers out of the result.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// The first match is taken; with no match, get(0) throws.
		String name = found.get(0).activityInfo.name;
		System.out.println("launcher from the manifest: " + name);

		Activity splash = start(Class.forName(name), launcher);
		show("splash", splash);
		// Runs messages due within the next second of looper time, including the splash's delayed
		// steps.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The folder name comes from the sql_version string, looked up by name with getIdentifier.
		// A missing file reports a length of 0.
		File db = new File(Environment.getExternalStorageDirectory(), "valnetix/exam/kemu3/"
				+ splash.getString(splash.getResources().getIdentifier("sql_version", "string",
						splash.getPackageName())) + "/valnetix3.db");
		System.out.println("question database installed: " + db + " (" + db.length() + " bytes)");
		show("splash after message 1", splash);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Returns true once the splash has called finish.
		System.out.println("splash finishing: " + splash.isFinishing());

		// The splash must have started an Activity; next returns that Intent.
		Activity area = start(next(splash));
		show("region screen", area);
		AdapterView<?> gallery = find(area.getWindow().getDecorView(), AdapterView.class);
		System.out.println("  gallery: " + gallery.getCount() + " regions, selected position "
				+ gallery.getSelectedItemPosition());
		int position = 1;
		// The listener gets position 1 and id 1 whatever view is passed, so child 0 serves only as
		// the clicked view.
		gallery.performItemClick(gallery.getChildAt(0), position, position);
		// Runs the work the click posted, so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("  chose position " + position + ": toast \"" + ShadowToast.getTextOfLatestToast()
				+ "\"");

		Intent next = next(area);
		System.out.println("  opens " + next.getComponent().getShortClassName() + " with area="
				+ next.getIntExtra("area", -1) + " location=" + next.getIntExtra("location", -1));
		Activity functions = start(next);
		show("function grid", functions);
		AdapterView<?> grid = find(functions.getWindow().getDecorView(), AdapterView.class);
		System.out.println("  grid: " + grid.getCount() + " functions");
	}

	/**
	 * Loads the class named by the Intent's component, so the Intent must be explicit.
	 */
	private static Activity start(Intent intent) throws ClassNotFoundException {
		return start(Class.forName(intent.getComponent().getClassName()), intent);
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Class<?> type, Intent intent) {
		// setup takes the Activity through create, start and resume, so its views exist when this
		// returns.
		return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		// Each call removes the Intent it returns, so calling again yields the following Intent or
		// null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void show(String label, Activity activity) {
		System.out.println("== " + label + ": " + activity.getClass().getSimpleName() + ", title \""
				+ activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	/**
	 * Hidden and gone views are skipped along with their subtrees. AdapterView children are not
	 * walked, because their items are reported by count.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Only ids whose top byte is 0x7f, the package byte of the app's own resources, get an
		// entry name. Framework ids such as android.R.id.content stay unnamed, and so does NO_ID
		// (-1), since it fails the > 0 test.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	/**
	 * Searches depth-first in child order, checking the view itself first, and returns the first
	 * match or null. For example, it finds the decor view's first AdapterView.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
