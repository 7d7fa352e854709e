/*
 * Drives the ad protocol as a state machine over SessionState. startSession sends a hello and
 * waits for a publisher id, then requestAppSetting fetches settings and moves to IDLE. Ad requests
 * are queued as SessionRequest messages for the LooperThread's RequestHandler, which runs them
 * only while the state is IDLE. Replies come through AbstractSession.process into the handle
 * methods, which fill currentAd and wake threads waiting on currentAd, settingsLock or
 * header.publisherId. onTimeout rolls the state back and sets paused, and error 33 hands
 * reconnection to AdSessionHandler on its own thread.
 */
package com.bravator.sdk.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bravator.sdk.action.BaseContent;
import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.action.CommandPacket;
import com.bravator.sdk.action.CommandType;
import com.bravator.sdk.action.ErrorPacket;
import com.bravator.sdk.action.HelloPacket;
import com.bravator.sdk.download.ad.AdContent;
import com.bravator.sdk.download.ad.AdType;

import java.util.List;
import java.util.Timer;

public final class AdSession extends AbstractSession {


	/**
	 * Monitor shared by requestAppSetting, which waits on it for up to 25 seconds, and
	 * handleAppSetting, which stores the result and notifies.
	 */
	private static byte[] settingsLock = new byte[0];
	/**
	 * RequestHandler replaces this before each request and waits on it, so the handle methods must
	 * lock and notify this same object.
	 */
	public AdContent currentAd = null;
	private static AdSession instance = null;
	/**
	 * Set when an ad-properties reply has an empty payload, and cleared only by clearHeader after
	 * error 33; while it is set, isAdsEnabled is false.
	 */
	private Boolean noAds = false;
	public Handler handler;
	private Timer offlineTimer;
	private String appSettingRequest = "";
	private String appSettingResult = "";
	AdManager manager;
	public SessionState state;

	/**
	 * Data of the first GET_AD request, kept so RequestHandler can restart from it after an ad is
	 * marked finished.
	 */
	String firstAdRequest = "";
	private Handler reconnectHandler = null;

	private AdSession() {

		super();
		helloId = "";
		// The looper thread assigns handler on its own, so sendCommand finds it null and queues
		// nothing until run has started.
		LooperThread looperThread = new LooperThread(this);
		looperThread.start();
		ResourceDownloader.getInstance(this);
		state = SessionState.START;

	}

	public static AdSession getInstance(AdManager manager) {
		// A null manager fails instanceof, so this returns null; the manager is not stored here,
		// because AdManager calls setManager itself.
		if (!(manager instanceof AdManager))
			return null;
		if (instance == null)
			instance = new AdSession();
		return instance;
	}

	@Override
	protected void clearHeader() {
		super.clearHeader();
		noAds = false;
	}

	private void sendCommand(CommandType cmd, String data, int adCount) {
		// Throws before anything is queued if no publisher id is set.
		checkStarted();
		if (handler != null) {
			Message msg = handler.obtainMessage();
			SessionRequest request = new SessionRequest(cmd, data, adCount);

			msg.obj = request;
			handler.sendMessage(msg);
		}
	}

	@Override
	public BaseContent handleAckContent(CommandPacket packet) {
		stop();
		resetCancelled();
		// An acknowledged offline count ends that step.
		if (state == SessionState.OFFLINE_AD_COUNTING) {
			state = SessionState.IDLE;
		}
		// The data acknowledged by RDRCV fills the ad that waits for it.
		if ((state == SessionState.FIRST_AD || state == SessionState.NEXT_AD) && currentAd != null) {
			synchronized (currentAd) {
				currentAd.fillChunk(getContext(), packet.getPayload());
				currentAd.setComplete(true);
				currentAd.notify();
			}
		}
		// The reply is an RDRCV ack, which process sends back in a frame with the same sequence.
		return SessionRequest.createEndRequest();

	}

	@Override
	public BaseContent handleCustomQuery() {

		return null;
	}

	private boolean checkStarted() {
		// sendCommand and requestAppSetting refuse to run until a hello has filled the publisher
		// id.
		if (ByteUtils.bytesToString(header.publisherId).length() <= 0) {
			throw AdSession.<RuntimeException>throwUnchecked(new Exception("Call startRequest before this method"));
		}
		return true;
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
		// checked Exception; the return type only lets the caller write throw.
		throw (T) thrown;
	}

	@Override
	public void onTimeout() {
		cancel();
		// Each waiting state falls back to where its step can be retried, for example APPSETTING
		// to CONNECTED so that requestAppSetting can run again.
		switch (state) {
		case START:
			break;
		case HELLO:
			state = SessionState.START;
			break;
		case APPSETTING:
			state = SessionState.CONNECTED;
			break;
		case FIRST_AD:
		case NEXT_AD:
		case OFFLINE_AD_COUNTING:
			state = SessionState.IDLE;
			break;
		case IDLE:
			break;
		}
		// paused keeps isAdsEnabled false until a frame with another sequence reaches process, or
		// AdManager.resume clears it.
		paused = true;
	}

	@Override
	public BaseContent handleAdProperties(CommandPacket packet) {
		// Ad-properties replies outside an ad request are ignored; stop cancels the pending
		// timeout.
		if (state == SessionState.FIRST_AD || state == SessionState.NEXT_AD) {
			stop();

			if (packet.getPayload().length > 0) {
				synchronized (currentAd) {
					if (currentAd == null)
						currentAd = new AdContent();
					String config = packet.getPayloadString();
					int fileIndex = 1;
					// Example: "<File1>a</File1><File2>b</File2>" becomes
					// "<File>a</File><File>b</File>", and the loop stops at File3, which is not
					// found.
					String numberedTag = "File" + fileIndex;
					if (config.length() > 0) {
						// Collapse numbered tags (File1, File2, ...) into plain "File" tags
						while (config.indexOf(numberedTag) > 0) {
							config = config.replaceAll(numberedTag, "File");
							fileIndex++;
							numberedTag = "File" + fileIndex;
						}
					}
					currentAd.parseConfig(config);
					// The payload size presizes the chunk buffer that the data which follows will
					// fill.
					int size = packet.getSize();

					ResourceCache.getInstance();
					List<String> guids = currentAd.getFileGuids();
					String guid = "";
					// Only the first file guid decides whether the cache can serve the ad.
					if (guids != null && guids.size() > 0){
						guid = guids.get(0);
					}
					CommandType cmd;
					CommandPacket req;

					if (guid.trim().length() > 0
							&& ResourceCache.hasResource(guid, getContext())) {
						currentAd.setAdType(AdType.enum_AD_IMAGE);
						currentAd.addChunk(ResourceCache.loadResource(getContext(), guid));
						currentAd.mergeChunk();

						// A non-interactive ad, or an interactive one whose page package is
						// cached, is completed from the cache; returning null sends no reply.
						if ((currentAd.isInteractive() && ResourceCache.hasResource(
								currentAd.getPagePackageId(), getContext())) || !currentAd.isInteractive()
								) {
							currentAd.setAdType(AdType.enum_AD_RESOURCE);
							currentAd.addChunk(ResourceCache.loadResource(getContext(), currentAd
									.getPagePackageId()));
							currentAd.setComplete(true);

							currentAd.notify();

							return null;
						}
						else if(currentAd.getPagePackageId() == ""){
							currentAd.setComplete(false);
							currentAd.notify();
							return null;
							
						} 
						else if (!currentAd.hasFileUrl()) {
							currentAd.setAdType(AdType.enum_AD_RESOURCE);
							currentAd.addChunk(new byte[size]);

							cmd = CommandType.enum_CMD_GET_CONTENT;
							String xml = "<Resource><ResourceID>"
									+ currentAd.getPagePackageId()
									+ "</ResourceID></Resource>";
							req = SessionRequest
									.create(cmd, xml);
							return req;
						}
						
						// Otherwise ResourceDownloader fetches the page package over HTTP, and the
						// waiting request is woken at once.
						currentAd.setAdType(AdType.enum_AD_RESOURCE_HTTP);

						ResourceDownload download = new ResourceDownload(currentAd
								.getFileUrl(), currentAd);
						ResourceDownloader.getInstance(this).enqueue(download);
						currentAd.notify();
						return null;

					} else  if (guid.trim() != ""
							&& guid.trim().length() != 0) {
						currentAd.setAdType(AdType.enum_AD_IMAGE);
						currentAd.addChunk(new byte[size]);
						
					}
					else{
						currentAd.setComplete(false);
						currentAd.notify();
						return null;
					}
					
				}
				resetCancelled();

				return SessionRequest.createEndRequest();

			} else {
				// An empty payload means the server has no ads, so later multi-ad requests get an
				// ad count of zero.
				noAds = true;
				synchronized (currentAd) {
					if (currentAd == null)
						currentAd = new AdContent();
					currentAd.setComplete(false);
					currentAd.notify();
					return null;
				}
			}

		}
		return null;
	}

	@Override
	public BaseContent handleError(ErrorPacket errorPacket) {
		stop();
		// error 33: reconnect on a background thread
		if (errorPacket.getCode() == 33) {
			try {
				// The reconnect thread is created once and reused, so retryStart's waits of up to
				// 25 seconds block that thread and not the one calling process.
				if (reconnectHandler == null) {
					HandlerThread handlerThread = new HandlerThread("");
					handlerThread.start();
					reconnectHandler = new AdSessionHandler(this, handlerThread.getLooper());

				}

				Message msg = reconnectHandler.obtainMessage(); 
				reconnectHandler.sendMessage(msg);

			} catch (Exception e){
			}
		}

		return null;
	}

	public final void requestOfflineAd(final int adCount) {

		final String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ViewSettings><Width>320</Width><Height>48</Height><TopLeft-x>0</TopLeft-x><TopLeft-y>0</TopLeft-y></ViewSettings>";
		sendCommand(CommandType.enum_CMD_GET_OFFLINE_AD, xml,
				adCount);
	}

	public final void notifyAdEvent(AdContent ad) {
		manager.notifyAdEvent(ad);
	}

	public final void requestNextAd(String data, int adCount) {
		sendCommand(CommandType.enum_CMD_GET_NEXT_AD, data, adCount);
	}

	public final void sendUserAction(String info,
			boolean isOffline) {
		CommandPacket request = SessionRequest.create(
				CommandType.enum_CMD_USER_ACTION, info);
		// Sent without waiting for a reply and without checkStarted; for offline actions
		// notifyReceived also posts an enum_RECV message.
		sendNoReceive(request);
		if (isOffline) {
			notifyReceived();
		}
	}

	public final boolean startSession(String id)
			throws InterruptedException {

		// Stored so retryStart can resend the same id after error 33.
		helloId = id;
		// Only START sends a hello; in any other state the call just waits on the publisher id.
		if (state == SessionState.START) {
			state = SessionState.HELLO;

			HelloPacket content = new HelloPacket();
			content.setPublisherId(id);
			content.resetFlags();
			resetCancelled();
			// The new sequence is copied into the hello frame, and process drops replies that
			// carry another sequence.
			header.incrementSequence();
			sendAsync(content);

		}

		synchronized (header.publisherId) {
			// Waits up to 25 seconds for a notify on the publisher id array; the check below
			// decides the result, so a timeout with no id returns false.
			header.publisherId.wait(25000L);
		}

		stop();

		if (!ByteUtils.isAllZero(header.publisherId)) {
			state = SessionState.CONNECTED;
			return true;
		}

		return false;
	}

	@Override
	public BaseContent handleAppSetting(CommandPacket packet) {
		if (state == SessionState.APPSETTING) {
			stop();
			// The result is stored and notifyAll is called under settingsLock, so the waiting
			// requestAppSetting sees the value when it wakes.
			synchronized (settingsLock) {
				appSettingResult = packet.getPayloadString();
				settingsLock.notifyAll();
			}
		}
		return null;
	}

	public final String requestAppSetting(String info)
			throws InterruptedException {
		// AppID is taken from the request XML before checkStarted, so it is stored even when the
		// call then throws.
		appId = ByteUtils.extractTag(info, "AppID");
		checkStarted();

		// Runs only from CONNECTED; in any other state it returns "" without sending.
		if (state == SessionState.CONNECTED) {
			state = SessionState.APPSETTING;

			appSettingRequest = info;
			CommandPacket packet = SessionRequest.create(
					CommandType.enum_CMD_CLIENT_APP_SETTING, info);
			resetCancelled();
			sendAsync(packet);
			synchronized (settingsLock) {
				settingsLock.wait(25000L);
			}

			stop();
			// Only a non-empty result moves the session to IDLE, where RequestHandler accepts ad
			// requests.
			if (appSettingResult.length() > 0) {
				state = SessionState.IDLE;
				return appSettingResult;
			}

		}
		return "";

	}

	public final void setManager(AdManager manager) {
		this.manager = manager;
	}

	public final void requestAd(final String request) {

		sendCommand(CommandType.enum_CMD_GET_AD, request, 1);
	}

	public final Context getContext() {
		return manager != null ? manager.getContext() : null;
	}

	public final void countOfflineAd(final String data) {
		// Each call cancels any pending retry of an earlier count.
		if (offlineTimer != null) {
			offlineTimer.cancel();
			offlineTimer = null;
		}

		if (state == SessionState.IDLE) {
			state = SessionState.OFFLINE_AD_COUNTING;

			CommandPacket request = SessionRequest.create(
					CommandType.enum_CMD_OFFLINE_AD_COUNT, data);
			resetCancelled();
			sendAsync(request);
		} else {
			// Outside IDLE the count is retried after 50 seconds; offlineRetries is only ever
			// incremented, so the limit of 200 counts across all calls.
			if (offlineRetries < 200) {
				offlineTimer = new Timer();
				offlineTimer.schedule(new OfflineCountTask(this, data),
						50000L);
				offlineRetries++;
			}
		}

	}

	private int offlineRetries = 0;

	public final boolean retryStart() throws InterruptedException {
		// Clearing the publisher id makes startSession's final check reflect only the new hello;
		// without a stored helloId nothing is sent.
		header.setPublisherIdString("");
		return helloId.length() > 0 ? this.startSession(AdSession.helloId)
				: false;
	}

	public final String retryAppSetting() throws InterruptedException {
		return appSettingRequest.length() > 0 ? requestAppSetting(appSettingRequest) : "";
	}

	public final Boolean isAdsEnabled() {
		if (this.noAds || paused) {
			return false;
		}
		return true;
	}
}
