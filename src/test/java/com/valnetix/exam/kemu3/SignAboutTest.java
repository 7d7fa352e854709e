/*
 * Robolectric tests of the screens behind the function grid's icons 8 to 11: two sign topic lists,
 * the accident risk page, and the About tabs with their share list. fromGrid installs the
 * database, opens FunctionChooseActivity with area 1 and location 1, clicks one grid item, and
 * builds whatever activity that click started, from the very same intent. loadedPage reads the URL
 * the web view last loaded and opens that asset, so a page missing from assets fails the test.
 */
package com.valnetix.exam.kemu3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignAboutTest {
	/**
	 * Every expected page URL starts with this; loadedPage strips the part up to android_asset/ to
	 * get the asset path.
	 */
	private static final String BASE = "file:///android_asset/htm/";

	/** Starts what the function grid's icon at the position opens. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T fromGrid(int position) throws Exception {
		InstalledDb.install();
		Intent area = new Intent().putExtra("area", 1).putExtra("location", 1);
		FunctionChooseActivity functions = Robolectric.buildActivity(FunctionChooseActivity.class, area).setup().get();
		GridView grid = (GridView) functions.findViewById(R.id.gridview);
		// No item view is passed; position and id are given the same value.
		grid.performItemClick(null, position, position);
		// getNextStartedActivity gives null when the click started nothing, and next.getComponent
		// then throws.
		Intent next = shadowOf(functions).getNextStartedActivity();
		// The started class is loaded by name and built with the grid's intent, so its extras
		// arrive. The cast is unchecked, so a wrong T only fails when the caller assigns the
		// result.
		return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
	}

	private static String loadedPage(Activity activity) throws Exception {
		// Null if the web view loaded nothing, and the substring below then throws.
		String url = shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl();
		RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
		return url;
	}

	@Test
	public void signTopicsOpenTheirPages() throws Exception {
		// Sign 1 is grid position 8, and sign 2 is position 9.
		for (int sign = 1; sign <= 2; sign++) {
			SignActivity list = fromGrid(7 + sign);
			ListView view = list.getListView();
			// The first topic list has 4 rows and the second has 8.
			assertEquals(sign == 1 ? 4 : 8, view.getCount());
			for (int i = 0; i < view.getCount(); i++) {
				view.performItemClick(null, i, i);
				Intent next = shadowOf(list).getNextStartedActivity();
				// The started page gets the clicked row's own text as its title.
				assertEquals(view.getItemAtPosition(i), next.getStringExtra("title"));
				// For example, sign 1 with i=0 expects "1.htm", and sign 2 with i=7 expects
				// "5_8.htm".
				String page = sign == 1 ? (i + 1) + ".htm" : "5_" + (i + 1) + ".htm";
				assertEquals(BASE + page, loadedPage(Robolectric.buildActivity(MyWebView.class, next).setup().get()));
			}
		}
	}

	@Test
	public void accidentRiskShowsItsPage() throws Exception {
		// The activity started from position 10 must itself hold the web view wv with this page.
		assertEquals(BASE + "5_9.htm", loadedPage(fromGrid(10)));
	}

	@Test
	public void aboutButtonsSwitchTabs() throws Exception {
		About about = fromGrid(11);
		// About opens on the third tab, index 2.
		assertEquals(2, about.tabHost.getCurrentTab());
		// The tab that is shown has its button set to the pressed drawable, which is checked by
		// the resource it was made from.
		assertEquals(R.drawable.tab_share_pressed, shadowOf(about.tabThreeButton.getDrawable()).getCreatedFromResId());
		about.tabOneButton.performClick();
		assertEquals(0, about.tabHost.getCurrentTab());
		assertEquals(R.drawable.tab_version_pressed, shadowOf(about.tabOneButton.getDrawable()).getCreatedFromResId());
		about.tabTwoButton.performClick();
		assertEquals(1, about.tabHost.getCurrentTab());
		// Tab two must show the content view with id tab_two.
		assertEquals(R.id.tab_two, about.tabHost.getCurrentView().getId());
		assertEquals(R.drawable.tab_about_pressed, shadowOf(about.tabTwoButton.getDrawable()).getCreatedFromResId());
		about.tabThreeButton.performClick();
		assertEquals(2, about.tabHost.getCurrentTab());
	}

	@Test
	public void shareTabPicksAndShares() throws Exception {
		About about = fromGrid(11);
		// The share tab's content is an intent, and ShareActivity is built from it as the tab
		// would build it.
		Intent content = shadowOf(shadowOf(about.tabHost).getCurrentTabSpec()).getContentAsIntent();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, content).setup().get();
		ListView list = share.getListView();
		// Row 0 asks the system for an audio file.
		list.performItemClick(null, 0, 0);
		Intent pick = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("audio/*", pick.getType());
		Uri audio = Uri.parse("content://media/audio/7");
		// Feeds the picked URI back as a successful result. The share screen then starts a chooser
		// whose wrapped send intent carries that URI as its stream.
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(audio));
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(audio, send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Row 3 shares fixed text, and its chooser title is the row's label.
		list.performItemClick(null, 3, 3);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(list.getItemAtPosition(3), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(share.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
