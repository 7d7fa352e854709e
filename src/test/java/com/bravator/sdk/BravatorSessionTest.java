/*
 * Runs AdManager, AdSession, ADView and AdsService against a BravatorAdServer on the host given by
 * the "bravator.host" system property. AdContent notifications from the manager are collected in
 * events. setUp clears each singleton's static instance field by reflection, so every test builds
 * fresh objects bound to its own Application and server. connect opens a session and sends the app
 * settings. await keeps idling the main looper until a condition holds. The server's commands list
 * holds each received command as a number, a colon and the payload.
 */
package com.bravator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.ads.AdsService;
import com.bravator.sdk.cache.FileCache;
import com.bravator.sdk.client.AdManager;
import com.bravator.sdk.client.AdSession;
import com.bravator.sdk.client.SessionState;
import com.bravator.sdk.download.ad.AckHolder;
import com.bravator.sdk.download.ad.AdContent;
import com.bravator.sdk.f.transport.HttpTransport;
import com.bravator.sdk.model.RequestQueue;
import com.bravator.sdk.model.Task;
import com.bravator.sdk.storage.AdStorage;
import com.bravator.sdk.widget.ADView;
import com.bravator.sdk.widget.b;
import com.bravator.sdk.xml.XmlSerializers;
import com.bravator.stub.BravatorAdServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BravatorSessionTest {
	private BravatorAdServer server;
	private Application app;
	private AdManager manager;
	/**
	 * CopyOnWriteArrayList lets the streams in await read the list while notifications add to it,
	 * without a ConcurrentModificationException.
	 */
	private final List<AdContent> events = new CopyOnWriteArrayList<>();
	/**
	 * Other notification payloads are ignored; only AdContent is kept.
	 */
	private final Observer observer = (o, data) -> {
		if (data instanceof AdContent) {
			events.add((AdContent) data);
		}
	};

	@Before
	public void setUp() throws Exception {
		// The property is set before the singletons are rebuilt and is cleared in tearDown, so it
		// does not leak into other test classes.
		System.setProperty("bravator.host", BravatorAdServer.HOST);
		for (Class<?> c : new Class<?>[] {AdManager.class, AdSession.class, AdsService.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		server = new BravatorAdServer();
		server.start();
		manager = AdManager.getInstance(app);
		manager.addObserver(observer);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("bravator.host");
		manager.deleteObservers();
	}

	private AdSession session() {
		return AdSession.getInstance(manager);
	}

	private void connect() throws Exception {
		assertTrue(manager.startSession("pub-1"));
		// requestAppSetting returns the reply text, and the app id sent as AppID must come back as
		// its Label.
		assertTrue(manager.requestAppSetting("<AppSetting><AppID>app-7</AppID></AppSetting>").contains("<Label>app-7</Label>"));
	}

	/**
	 * Up to 400 rounds, each advancing the main looper by 100 ms and sleeping 50 ms, so about 20 s
	 * of real time. The final assert turns a timeout into a failure.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * result[0] records didReceiveAd and result[1] records didFailReceiveAd, so callers can wait
	 * for either outcome.
	 */
	private static b listener(boolean[] result) {
		return new b() {
			public void didReceiveAd() { result[0] = true; }
			public void didFailReceiveAd() { result[1] = true; }
		};
	}

	@Test
	public void sessionOpensWithServerIdAndReconnectsAfterError33() throws Exception {
		// After the session opens, the header's publisherId holds an id from the server beginning
		// with "S", not the "pub-1" that was passed in.
		assertTrue(manager.startSession("pub-1"));
		String first = ByteUtils.bytesToString(session().header.publisherId);
		assertTrue(first.startsWith("S"));
		assertEquals(SessionState.CONNECTED, session().state);
		manager.requestAppSetting("<AppSetting><AppID>app-7</AppID></AppSetting>");

		// A new server instance does not know the old session id. The ad request must still end
		// with a complete AdContent under a new session id. The first command the new server sees
		// starts with "1:".
		server.stop();
		server = new BravatorAdServer();
		server.start();
		manager.requestAd("<AdRequest><AppID>app-7</AppID></AdRequest>");
		await(() -> events.stream().anyMatch(AdContent::isComplete));
		assertNotEquals(first, ByteUtils.bytesToString(session().header.publisherId));
		assertTrue(server.commands.get(0).startsWith("1:"));
	}

	@Test
	public void responseBodyShorterThanItsLengthFailsTheSend() throws Exception {
		// The real server is stopped so its port can be taken by a handler that declares a length
		// of 10 but writes only 3 bytes. HttpTransport.send must throw IOException, and stop(0) in
		// finally releases the port either way.
		server.stop();
		HttpServer http = HttpServer.create(new InetSocketAddress(BravatorAdServer.HOST, BravatorAdServer.PORT), 0);
		http.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, 10);
			ex.getResponseBody().write(new byte[] {'!', 1, '!'});
			ex.close();
		});
		http.start();
		try {
			new HttpTransport(BravatorAdServer.HOST).send(new byte[] {'!'});
			fail();
		} catch (IOException expected) {
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void appSettingsMoveTheSessionToIdle() throws Exception {
		connect();
		// Once the app settings have been answered, the session is IDLE.
		assertEquals(SessionState.IDLE, session().state);
	}

	@Test
	public void adViewShowsTheServedAdAndOpensItsTargetOnClick() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ADView view = new ADView(activity);
		boolean[] result = new boolean[2];
		view.a(listener(result));
		view.a("app-7", "pub-1", false);
		// The wait ends on either callback; the assert then requires success. The served image
		// fills child 0 with a bitmap 320 pixels wide.
		await(() -> result[0] || result[1]);
		assertTrue(result[0]);
		BitmapDrawable image = (BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable();
		assertEquals(320, image.getBitmap().getWidth());

		// A click opens an activity whose data holds the ad's click path. It later sends a
		// UserAction command, numbered 6, to the server.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertTrue(opened.getDataString().contains("/click/AD"));
		await(() -> server.commands.stream().anyMatch(c -> c.startsWith("6:<UserAction>")));
	}

	@Test
	public void offlineCountIsSentWhenIdleAndEndsOnItsAcknowledgement() throws Exception {
		connect();
		// The offline count goes out as command 5, and the session returns to IDLE after the
		// acknowledgement.
		manager.countOfflineAd("<OfflineCount><AdID>AD1</AdID><Count>1</Count></OfflineCount>");
		await(() -> server.commands.stream().anyMatch(c -> c.startsWith("5:<OfflineCount>")));
		await(() -> session().state == SessionState.IDLE);
	}

	@Test
	public void offlineAdShowsWithoutServerCountsLaterAndOpensOnAcknowledgement() throws Exception {
		// With no server running, an ad with a target and one chunk is saved through AdStorage, so
		// ADView has only stored ads to show.
		server.stop();
		Task task = (Task) XmlSerializers.createDefaultSerializer().deserialize("<AdvertisementProperties><Title>AD900001</Title>"
				+ "<Author>Y</Author><context><ActionType>1</ActionType><storage><target>http://127.0.0.1/o</target></storage></context>"
				+ "</AdvertisementProperties>", Task.class);
		task.addChunk(new byte[] {1, 2, 3});
		RequestQueue pool = new RequestQueue();
		pool.addEntry(task);
		AdStorage.saveAds(app, pool);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ADView view = new ADView(activity);
		boolean[] result = new boolean[2];
		view.a(listener(result));
		view.a("app-7", "pub-1", false);
		// The looper clock moves 31 seconds in one step; by then didReceiveAd must have fired
		// without any server.
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertTrue(result[0]);
		Field retry = AdSession.class.getDeclaredField("offlineTimer");
		retry.setAccessible(true);
		// The session has scheduled offlineTimer. It is cancelled here so it does not keep firing
		// after the assertion.
		assertNotNull(retry.get(session()));
		((java.util.Timer) retry.get(session())).cancel();

		// The click opens the stored ad's target directly, with no server answer needed.
		view.performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1/o", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void adsServiceKeepsTheConfigAndOfflineAdsAndCachesImages() throws Exception {
		AdsService service = AdsService.getInstance(app);
		service.request("app-7", "pub-1", false);
		// The request is done once nextAd(false) gives nothing and two ads are stored. The config
		// keeps app-7 as its first label, the first stored ad keeps its author and image bytes,
		// and two files land in bravator/res.
		await(() -> service.nextAd(false) == null && AdStorage.loadAds(app).getEntries().size() == 2);
		assertEquals("app-7", AdStorage.loadConfig(app).getEntries()[0].getLabel());
		Task stored = (Task) AdStorage.loadAds(app).getEntries().get(0);
		assertEquals("Y", stored.getAuthor());
		assertTrue(((byte[]) stored.getChunks().get(0)).length > 0);
		assertEquals(2, new File(app.getFilesDir(), "bravator/res").list().length);
	}

	@Test
	public void interactivePackageIsDownloadedIntoTheCacheAndUnpacked() throws Exception {
		connect();
		AdsService.getInstance(app);
		// Two ads are requested so that one carries interactive resources. Its page package must
		// end up in FileCache under "res/" and then be unpacked to an index.html in that ad's
		// storage path.
		manager.requestNextAd("<AdRequest><AppID>app-7</AppID></AdRequest>", 2);
		await(() -> events.stream().anyMatch(e -> e.isComplete() && !e.loadInteractiveResources(app).isEmpty()));
		AdContent ad = events.stream().filter(e -> !e.loadInteractiveResources(app).isEmpty()).findFirst().get();
		assertTrue(FileCache.isCached("res/", ad.getPagePackageId(), app));
		String title = ByteUtils.extractTag(ad.getConfig(), "Title");
		await(() -> new File(AdStorage.getPath(app, title), "index.html").exists());
	}
}
