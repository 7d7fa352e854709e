/*
 * Sends command URLs to WebUrlHandler.handleUrl for an FtWebView that starts in banner mode inside
 * an activity's content frame. It checks the view's layout, mode and loaded page, and the
 * FtPageEventListener callbacks, which are recorded as strings in events. handleUrl returns true
 * when it takes a URL, and false for malformed arguments or for a plain URL with nothing to
 * expand. The page an FtWebView loaded is read from the WebView at its child 0.
 */
package com.brarelix.sdk.base.webcommand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brarelix.sdk.base.view.FtPageEventListener;
import com.brarelix.sdk.base.view.FtViewType;
import com.brarelix.sdk.base.view.FtWebView;
import com.brarelix.stub.BrarelixAdServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The web-command channel of ad pages: set/ftset, ftnw, ftdown, ftget and get...=true placeholders. */
@RunWith(RobolectricTestRunner.class)
public class WebCommandTest {

	/**
	 * Listener calls are recorded in call order as "load value", "cpc id", "cpa id type" or "down
	 * url pkg cpc cpa".
	 */
	final List<String> events = new ArrayList<String>();
	FrameLayout content;
	FtWebView web;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		web = new FtWebView(activity);
		web.setInitialMode(FtViewType.banner);
		// Fixed 100×100 params make width changes visible. FrameLayout.LayoutParams extends
		// MarginLayoutParams, so setx can show up as leftMargin.
		content.addView(web, new FrameLayout.LayoutParams(100, 100));
		web.setNavigationListener(new FtPageEventListener() {
			public void onActionRequest(String value) {
				events.add("load " + value);
			}

			public void onCpcRequest(String adId) {
				events.add("cpc " + adId);
			}

			public void onCpaRequest(String adId, int cpaType) {
				events.add("cpa " + adId + " " + cpaType);
			}

			public void onDownloadRequest(String url, String pkg, String cpc, String cpa) {
				events.add("down " + url + " " + pkg + " " + cpc + " " + cpa);
			}
		});
	}

	private static String loaded(FtWebView view) {
		return shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void setCommandsLockResizeMoveOpenAndClose() {
		// The set and ftset schemes both reach the lock and unlock commands, which toggle
		// fullscreen.
		assertTrue(WebUrlHandler.handleUrl(web, "set://lock"));
		assertTrue(web.isFullscreen());
		assertTrue(WebUrlHandler.handleUrl(web, "ftset://unlock"));
		assertFalse(web.isFullscreen());
		// In banner mode setwidth=50 is accepted but the width stays 100. A non-numeric width
		// makes handleUrl return false.
		assertTrue(WebUrlHandler.handleUrl(web, "set://setwidth=50"));
		assertEquals(100, web.getLayoutParams().width);
		assertFalse(WebUrlHandler.handleUrl(web, "set://setwidth=x"));

		// When settobrowser comes in the same command, the view ends in browser mode with width 50
		// and leftMargin 10.
		assertTrue(WebUrlHandler.handleUrl(web, "set://setwidth=50&setx=10&settobrowser"));
		assertEquals(FtViewType.browser, web.getCurrentMode());
		assertEquals(50, web.getLayoutParams().width);
		assertEquals(10, ((ViewGroup.MarginLayoutParams) web.getLayoutParams()).leftMargin);

		// The url value is percent-decoded before loading. "50%off" is not a valid escape, so that
		// command returns false and the page decoded from the first command stays loaded.
		assertTrue(WebUrlHandler.handleUrl(web, "set://url=http%3A%2F%2Fh%2Fnext"));
		assertFalse(WebUrlHandler.handleUrl(web, "set://url=50%off"));
		assertEquals("http://h/next", loaded(web));
		assertTrue(WebUrlHandler.handleUrl(web, "set://closewindow=true"));
		assertNull(web.getParent());
	}

	@Test
	public void newWindowOpensBrowserViewInContainer() {
		// ftnw does not replace the current page: it adds a new FtWebView in browser mode as the
		// last child of the same content frame, loading the decoded url.
		assertTrue(WebUrlHandler.handleUrl(web, "ftnw://url=http%3A%2F%2Fh%2Fnw"));
		FtWebView window = (FtWebView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(FtViewType.browser, window.getCurrentMode());
		assertEquals("http://h/nw", loaded(window));
	}

	@Test
	public void downloadCommandsReachPageListener() {
		// The first command reaches onDownloadRequest with the decoded URL, package, cpc and cpa;
		// cpaurl is not passed on. download=d reaches onActionRequest, and its cpcreq adds no
		// event. cpcreq with cpareq and cpatype=3 gives both a cpc and a cpa event. cpatype=9 and
		// the command with broken escapes are accepted but add nothing.
		assertTrue(WebUrlHandler.handleUrl(web, "ftdown://downurl=http%3A%2F%2Fh%2Fa.apk&pkgname=p&cpcreq=c&cpareq=a&cpaurl=x"));
		assertTrue(WebUrlHandler.handleUrl(web, "ftdown://download=d&cpcreq=c"));
		assertTrue(WebUrlHandler.handleUrl(web, "ftdown://cpcreq=c&cpareq=a&cpatype=3"));
		assertTrue(WebUrlHandler.handleUrl(web, "ftdown://cpareq=a&cpatype=9"));
		assertTrue(WebUrlHandler.handleUrl(web, "ftdown://downurl=http%3A%2F%2Fh%2F50%.apk&cpaurl=50%"));
		assertEquals(Arrays.asList("down http://h/a.apk p c a", "load d", "cpc c", "cpa a 3"), events);
	}

	@Test
	public void ftgetPostsBodyAndShowsReply() throws Exception {
		BrarelixAdServer server = new BrarelixAdServer();
		// The arguments before url= become the POST body, with getversion=true expanded into
		// version=1. The reply is shown through loadData, so the loop waits for a recorded
		// loadData call.
		assertTrue(WebUrlHandler.handleUrl(web, "ftget://a=1&getversion=true&url=" + server.url() + "page/got"));
		ShadowWebView shadow = shadowOf((WebView) web.getChildAt(0));
		for (int i = 0; i < 200 && shadow.getLastLoadData() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// This reply is not awaited, so the loop waits on server.hits instead. The server is then
		// stopped before the assertions so that hits no longer change.
		assertTrue(WebUrlHandler.handleUrl(web, "ftget://b=2&url=" + server.url() + "page/plain"));
		for (int i = 0; i < 200 && server.hits.size() < 2; i++) {
			Thread.sleep(20);
		}
		server.stop();
		assertEquals("POST /page/got a=1&version=1", server.hits.get(0));
		assertEquals("<html><body><h1>got</h1></body></html>", shadow.getLastLoadData().data);
		assertEquals("POST /page/plain b=2", server.hits.get(1));
	}

	@Test
	public void placeholdersAreExpandedAndReopened() {
		// A plain http URL carrying get...=true placeholders is reloaded with the values filled
		// in, in order: version=1, then width=320, then device fields starting with packagename. A
		// URL without placeholders returns false.
		assertTrue(WebUrlHandler.handleUrl(web, "http://h/p?getversion=true&getwidth=true&getdeviceinfo=true"));
		assertTrue(loaded(web), loaded(web).startsWith("http://h/p?version=1&width=320&packagename="));
		assertFalse(WebUrlHandler.handleUrl(web, "http://h/plain"));
	}
}
