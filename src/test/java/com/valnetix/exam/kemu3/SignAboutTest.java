package com.valnetix.exam.kemu3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignAboutTest {
	private static final String BASE = "file:///android_asset/htm/";

	private static String loadedPage(Class<? extends Activity> type, Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		String url = shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl();
		RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
		return url;
	}

	@Test
	public void signTopicsOpenTheirPages() throws Exception {
		for (int sign = 1; sign <= 2; sign++) {
			Intent start = new Intent().putExtra("sign", sign);
			SignActivity list = Robolectric.buildActivity(SignActivity.class, start).setup().get();
			ListView view = list.getListView();
			assertEquals(sign == 1 ? 4 : 8, view.getCount());
			for (int i = 0; i < view.getCount(); i++) {
				view.performItemClick(null, i, i);
				Intent next = shadowOf(list).getNextStartedActivity();
				assertEquals(view.getItemAtPosition(i), next.getStringExtra("title"));
				String page = sign == 1 ? (i + 1) + ".htm" : "5_" + (i + 1) + ".htm";
				assertEquals(BASE + page, loadedPage(MyWebView.class, next));
			}
		}
	}

	@Test
	public void accidentRiskShowsItsPage() throws Exception {
		assertEquals(BASE + "5_9.htm", loadedPage(AccidentRisk.class, new Intent()));
	}

	@Test
	public void aboutButtonsSwitchTabs() {
		About about = Robolectric.buildActivity(About.class, new Intent().putExtra("tab", 2)).setup().get();
		assertEquals(2, about.tabHost.getCurrentTab());
		assertEquals(R.drawable.tab_share_pressed, shadowOf(about.tabThreeButton.getDrawable()).getCreatedFromResId());
		about.tabOneButton.performClick();
		assertEquals(0, about.tabHost.getCurrentTab());
		assertEquals(R.drawable.tab_version_pressed, shadowOf(about.tabOneButton.getDrawable()).getCreatedFromResId());
		about.tabTwoButton.performClick();
		assertEquals(1, about.tabHost.getCurrentTab());
		assertEquals(R.id.tab_two, about.tabHost.getCurrentView().getId());
		assertEquals(R.drawable.tab_about_pressed, shadowOf(about.tabTwoButton.getDrawable()).getCreatedFromResId());
		about.tabThreeButton.performClick();
		assertEquals(2, about.tabHost.getCurrentTab());
	}

	@Test
	public void shareTabPicksAndShares() {
		About about = Robolectric.buildActivity(About.class, new Intent().putExtra("tab", 2)).setup().get();
		Intent content = shadowOf(shadowOf(about.tabHost).getCurrentTabSpec()).getContentAsIntent();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, content).setup().get();
		ListView list = share.getListView();
		list.performItemClick(null, 0, 0);
		Intent pick = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("audio/*", pick.getType());
		Uri audio = Uri.parse("content://media/audio/7");
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(audio));
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(audio, send.getParcelableExtra(Intent.EXTRA_STREAM));
		list.performItemClick(null, 3, 3);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(list.getItemAtPosition(3), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(share.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
