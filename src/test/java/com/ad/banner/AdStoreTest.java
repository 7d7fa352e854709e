/*
 * Robolectric tests for AdStore's file cache in the context's cache directory. getCachedFilePath
 * downloads a URL from the stub once and names the file group_basename. It returns null when the
 * download fails and updates the file's modification time on a later hit. Before a download into a
 * folder holding 50 or more files, the oldest 30 percent by modification time are deleted.
 */
package com.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ad.stub.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdStoreTest {
	AdServer server = new AdServer();
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Support.reset();
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadsOnceThenServesTheCachedFileAndMarksItUsed() throws Exception {
		String url = "http://adbanner.example/img/10x10/pic.png";
		String path = AdStore.getCachedFilePath(context, url, "grp", true);
		assertEquals(new File(context.getCacheDir(), "grp_pic.png").getPath(), path);
		assertTrue(new File(path).length() > 0);
		// Backdating the file to 1000 lets the next lookup show that it refreshes lastModified.
		new File(path).setLastModified(1000);
		assertEquals(path, AdStore.getCachedFilePath(context, url, "grp", false));
		assertTrue(new File(path).lastModified() > 1000);
		assertNull(AdStore.getCachedFilePath(context, "http://adbanner.example/none/x.png", "grp", true));
	}

	@Test
	public void oldestThirtyPercentGoBeforeADownloadFromFiftyFiles() throws Exception {
		File dir = context.getCacheDir();
		for (int i = 0; i < 49; i++) {
			new File(dir, "f" + i).createNewFile();
			new File(dir, "f" + i).setLastModified(100000L + i * 1000);
		}
		// 49 files plus this download make 50. Nothing is removed, because the size check runs
		// before the download.
		AdStore.getCachedFilePath(context, "http://adbanner.example/img/10x10/a.png", null, true);
		assertEquals(50, dir.list().length);
		AdStore.getCachedFilePath(context, "http://adbanner.example/img/10x10/b.png", null, true);
		// 30 percent of 50 is 15, so the oldest files f0 to f14 go and b.png is added, leaving 36.
		assertEquals(50 - 15 + 1, dir.list().length);
		assertTrue(!new File(dir, "f14").exists() && new File(dir, "f15").exists());
	}
}
