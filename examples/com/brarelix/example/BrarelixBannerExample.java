package com.brarelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.view.FtadBannerView;
import com.brarelix.stub.BrarelixAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Example host of FtadBannerView against the stand-in ad server. Run:
 * mvn -B -o test -Dtest=BrarelixBannerExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrarelixBannerExample {

	/** The host's part: a screen with a banner at its top. */
	public static class BannerActivity extends Activity {
		FtadBannerView banner;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			AdSettings.DEFAULT_PUBLISHER_ID = "example-pub";
			FrameLayout root = new FrameLayout(this);
			banner = new FtadBannerView(this);
			root.addView(banner);
			setContentView(root);
		}
	}

	@Test
	public void run() throws Exception {
		BrarelixAdServer server = new BrarelixAdServer();
		System.setProperty("brarelix.adserver", server.url());
		ActivityController<BannerActivity> controller = Robolectric.buildActivity(BannerActivity.class).setup();
		BannerActivity activity = controller.get();
		for (int i = 0; i < 200 && activity.banner.getChildCount() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Requests: " + server.hits);
		print(activity.banner, "");
		controller.pause().stop().destroy();
		server.stop();
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
