package com.brarelix.sdk.base.sys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.brarelix.sdk.ad.action.ApkDownloadTask;
import com.brarelix.sdk.ad.task.AdTaskManager;
import com.brarelix.sdk.base.cache.CacheDir;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.stub.BrarelixAdServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** FtService runs an APK download: notification, file, install, open on PACKAGE_ADDED, stats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

	BrarelixAdServer server;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new BrarelixAdServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private FtService start(String apkUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("downloadurl", apkUrl);
		bundle.putString("downloadpkgname", "com.example.app");
		bundle.putString("downloadclickstat", server.url() + "stat/st");
		bundle.putString("downloadclickreport", server.url() + "stat/cpc");
		bundle.putString("downloadclickpublisherid", "pub");
		bundle.putString("downloadtitle", "Game");
		bundle.putInt("downloadnotiid", -1);
		bundle.putBoolean("checkpkginstall", true);
		assertTrue(FtService.startTask(app, bundle, ApkDownloadTask.class));
		Intent intent = shadowOf(app).getNextStartedService();
		return Robolectric.buildService(FtService.class, intent).create().startCommand(0, 1).get();
	}

	private static Intent waitForActivity(ShadowApplication shadow) throws InterruptedException {
		for (int i = 0; i < 250 && shadow.peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadow.getNextStartedActivity();
	}

	@Test
	public void downloadSavesInstallsOpensAndReports() throws Exception {
		FtService service = start(server.url() + "apk/Game.apk");
		Intent install = waitForActivity(shadowOf(app));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content://" + app.getPackageName() + ".ftapk/ftadgame.apk", install.getDataString());
		assertEquals(48 * 1024, new File(CacheDir.getFilePath("apk"), "ftadgame.apk").length());
		// the ftnotification layout was found, so a progress notification got an id
		assertEquals(1, app.getSharedPreferences("FractalSdkConfig", 0).getInt("notificationnum", 0));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.app");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.app";
		info.activityInfo.name = "com.example.app.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.app.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ArrayList<TaskItem> stats = AdTaskManager.loadTasks(app);
		assertEquals(3, stats.size());
		assertEquals("&publisherid=pub&event=8", stats.get(0).params);
		assertEquals("&publisherid=pub&event=7", stats.get(1).params);
		assertEquals("&publisherid=pub", stats.get(2).params);
		service.onDestroy();
	}

	@Test
	public void failedDownloadEndsTaskWithoutInstalling() throws Exception {
		server.stop();
		FtService service = start(server.url() + "apk/Game.apk");
		assertNull(waitForActivity(shadowOf(app)));
		assertNull(AdTaskManager.loadTasks(app));
		service.onDestroy();
	}

	@Test
	public void apkNameRules() {
		assertEquals("ftadgame.apk", DownloadTask.getApkName("http://h/x/Game.APK"));
		assertNull(DownloadTask.getApkName("http://h/x/page.html"));
		assertNull(DownloadTask.getApkName("http://h/x/noext"));
		assertNull(DownloadTask.getApkName("https://h/x/a.apk"));
	}
}
