package com.brarelix.sdk.base.sys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brarelix.sdk.ad.action.BannerAd;
import com.brarelix.sdk.base.view.BaseLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** FtActivity hosts a ViewAdapter's panel and finishes once the panel is closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FtActivityTest {

	public static class PageAdapter extends ViewAdapter {
		@Override
		public BaseLayout createView(Context context, Bundle bundle) {
			BannerAd page = new BannerAd(context);
			page.setUrl(bundle.getString("url"));
			return page;
		}
	}

	@Test
	public void panelShowsAndItsCloseFinishesTheActivity() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(FtActivity.isAvailable(app));
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://h/panel");
		assertTrue(FtActivity.start(app, bundle, PageAdapter.class));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		FtActivity activity = Robolectric.buildActivity(FtActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		FrameLayout content = activity.findViewById(android.R.id.content);
		BannerAd panel = (BannerAd) content.getChildAt(content.getChildCount() - 1);
		assertFalse(activity.isFinishing());

		panel.handleBack();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(panel.getParent());
		assertTrue(activity.isFinishing());
	}
}
