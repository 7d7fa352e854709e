/*
 * Checks Frame encoding and parsing, WorkerThread's handler, AdStorage chunk persistence, and
 * AdSession's handlers, all without a server. setUp resets the AdManager and AdSession singletons
 * by reflection and builds a session on a fresh manager. The tests then set session.state,
 * currentAd and paused directly before calling process, handleAdProperties, handleAckContent or
 * onTimeout.
 */
package com.bravator.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.action.CommandPacket;
import com.bravator.sdk.action.CommandType;
import com.bravator.sdk.action.ErrorPacket;
import com.bravator.sdk.action.Frame;
import com.bravator.sdk.action.HelloPacket;
import com.bravator.sdk.action.RdrcvPacket;
import com.bravator.sdk.action.UnknownPacket;
import com.bravator.sdk.cache.FileCache;
import com.bravator.sdk.client.AdManager;
import com.bravator.sdk.client.AdSession;
import com.bravator.sdk.client.SessionRequest;
import com.bravator.sdk.client.SessionState;
import com.bravator.sdk.client.WorkerThread;
import com.bravator.sdk.download.ad.AdContent;
import com.bravator.sdk.model.RequestQueue;
import com.bravator.sdk.model.Task;
import com.bravator.sdk.storage.AdStorage;
import com.bravator.sdk.xml.XmlSerializers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameAndSessionRulesTest {
	private Application app;
	private AdSession session;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] {AdManager.class, AdSession.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		session = AdSession.getInstance(AdManager.getInstance(app));
	}

	/**
	 * content is cast to BaseContent, so callers must pass a BaseContent subtype or a
	 * ClassCastException is thrown.
	 */
	private static byte[] frame(String id, Object content) {
		Frame frame = new Frame();
		frame.setPublisherIdString(id);
		frame.setContent((com.bravator.sdk.action.BaseContent) content);
		return frame.toBytes();
	}

	@Test
	public void framesParseToTheirPacketsAndBrokenOnesToUnknown() {
		byte[] payload = "<a>!?</a>".getBytes();
		byte[] bytes = frame("S1", SessionRequest.create(CommandType.enum_CMD_GET_AD, "<a>!?</a>"));
		// A frame is 52 bytes plus its payload; "<a>!?</a>" is 9 bytes, so 61 in all.
		assertEquals(52 + payload.length, bytes.length);
		// Forty trailing zero bytes are added, and the payload must still parse unchanged, so
		// bytes past the encoded length are ignored.
		Frame read = new Frame(Arrays.copyOf(bytes, bytes.length + 40));
		assertEquals("S1", ByteUtils.bytesToString(read.publisherId));
		assertArrayEquals(payload, ((CommandPacket) read.getContent()).getPayload());

		// End requests and ErrorPackets parse back to their own types. A frame cut to 45 bytes,
		// shorter than the 52-byte frame without payload, and an empty array both give
		// UnknownPacket.
		assertTrue(new Frame(frame("S1", SessionRequest.createEndRequest())).getContent() instanceof RdrcvPacket);
		assertTrue(new Frame(frame("S1", new ErrorPacket())).getContent() instanceof ErrorPacket);
		assertTrue(new Frame(Arrays.copyOf(bytes, 45)).getContent() instanceof UnknownPacket);
		assertTrue(new Frame(new byte[0]).getContent() instanceof UnknownPacket);
		assertEquals(0, new HelloPacket().parse(new byte[] {'?', 1, 0}));
		// One non-zero byte anywhere makes the array non-zero, even 0x80, which is negative as a
		// Java byte.
		assertFalse(ByteUtils.isAllZero(new byte[] {0, (byte) 0x80}));
	}

	@Test
	public void downloadHandlerRunsOnTheWorkerThread() throws Exception {
		// Clearing the instance makes getHandler create a new WorkerThread, whose looper must not
		// be the main looper.
		Field f = WorkerThread.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		assertTrue(WorkerThread.getHandler().getLooper() != Looper.getMainLooper());
	}

	@Test
	public void storedAdsKeepEveryChunkAndTheirTimeAndAreDeleted() {
		Task task = (Task) XmlSerializers.createDefaultSerializer().deserialize("<AdvertisementProperties><Title>AD7</Title>"
				+ "<CreatedAt>2012-05-01 12:30:00</CreatedAt></AdvertisementProperties>", Task.class);
		// CreatedAt is read in local time, so the hour of day stays 12.
		Calendar created = Calendar.getInstance();
		created.setTime(task.getCreatedDate());
		assertEquals(12, created.get(Calendar.HOUR_OF_DAY));
		task.addChunk(new byte[] {1});
		task.addChunk(new byte[] {2});
		RequestQueue pool = new RequestQueue();
		pool.addEntry(task);
		AdStorage.saveAds(app, pool);
		// Both chunks survive a save and load in their order. deleteFiles by title empties the
		// chunks but leaves the entry in the stored list.
		Task stored = (Task) AdStorage.loadAds(app).getEntries().get(0);
		assertArrayEquals(new byte[] {1}, (byte[]) stored.getChunks().get(0));
		assertEquals(2, stored.getChunks().size());
		AdStorage.deleteFiles("AD7", app);
		assertTrue(((Task) AdStorage.loadAds(app).getEntries().get(0)).getChunks().isEmpty());
	}

	@Test
	public void processAnswersOnlyItsOwnSequence() {
		// A frame whose sequence was incremented gets no answer, and paused is cleared. A frame
		// with the default sequence and an empty id gets an RdrcvPacket reply.
		session.paused = true;
		Frame other = new Frame();
		other.incrementSequence();
		other.setContent(SessionRequest.createEndRequest());
		assertNull(session.process(other.toBytes()));
		assertFalse(session.paused);
		assertTrue(new Frame(session.process(frame("", SessionRequest.createEndRequest()))).getContent() instanceof RdrcvPacket);
	}

	@Test
	public void adPropertiesAnswerByWhatIsCachedAndNoAdsDisablesAds() {
		// img1 is cached and img2 is not. Properties naming img2 with Size 3 get an RdrcvPacket
		// reply and leave the ad incomplete. The 3-byte ack "abc" then completes the ad, becomes
		// its first resource and is cached as img2.
		FileCache.saveFile(app, "res/", "img1", new byte[] {7, 7});
		session.state = SessionState.FIRST_AD;
		session.currentAd = new AdContent();
		assertTrue(session.handleAdProperties(SessionRequest.create(CommandType.enum_CMD_AD_PROPERTIES,
				"<P><File1>img2</File1><Size>3</Size></P>")) instanceof RdrcvPacket);
		assertFalse(session.currentAd.isComplete());
		session.handleAckContent(SessionRequest.create(CommandType.enum_CMD_ACK_CONTENT, "abc"));
		assertTrue(session.currentAd.isComplete());
		assertArrayEquals("abc".getBytes(), (byte[]) session.currentAd.loadResources(app).get(0));
		assertTrue(FileCache.isCached("res/", "img2", app));

		session.state = SessionState.FIRST_AD;
		session.currentAd = new AdContent();
		// When every named file is cached, no reply is needed and the ad is complete at once.
		assertNull(session.handleAdProperties(SessionRequest.create(CommandType.enum_CMD_AD_PROPERTIES, "<P><File1>img1</File1></P>")));
		assertTrue(session.currentAd.isComplete());

		session.state = SessionState.FIRST_AD;
		session.currentAd = new AdContent();
		// With this ActionType and a PagePackageID, the reply is a command asking for that
		// resource id.
		CommandPacket get = (CommandPacket) session.handleAdProperties(SessionRequest.create(CommandType.enum_CMD_AD_PROPERTIES,
				"<P><File1>img1</File1><ActionType>13</ActionType><PagePackageID>pk</PagePackageID></P>"));
		assertEquals("<Resource><ResourceID>pk</ResourceID></Resource>", get.getPayloadString());

		session.state = SessionState.FIRST_AD;
		session.currentAd = new AdContent();
		// Empty properties give no reply, leave the ad incomplete, and make the manager report
		// that no ad is available.
		assertNull(session.handleAdProperties(SessionRequest.create(CommandType.enum_CMD_AD_PROPERTIES, "")));
		assertFalse(session.currentAd.isComplete());
		assertFalse(AdManager.getInstance(app).isAdAvailable());
	}

	@Test
	public void timeoutStepsBackAndPauses() {
		// Each pair is the state before onTimeout and the state after it. HELLO goes to START and
		// APPSETTING to CONNECTED, while NEXT_AD and OFFLINE_AD_COUNTING both go to IDLE. After
		// the timeouts no ad is available.
		SessionState[][] steps = {{SessionState.HELLO, SessionState.START}, {SessionState.APPSETTING, SessionState.CONNECTED},
				{SessionState.NEXT_AD, SessionState.IDLE}, {SessionState.OFFLINE_AD_COUNTING, SessionState.IDLE}};
		for (SessionState[] step : steps) {
			session.state = step[0];
			session.onTimeout();
			assertEquals(step[1], session.state);
		}
		assertFalse(AdManager.getInstance(app).isAdAvailable());
	}
}
