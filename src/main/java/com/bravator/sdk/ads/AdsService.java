/*
 * A lazily created singleton. The constructor registers an AdObserver with AdManager and starts
 * AdLooperThread, which supplies handler. request stores the ids, waits for that handler and posts
 * message 1 to the looper thread. Views take ads through nextAd, which serves adQueue before
 * adPool and writes the pool back through AdStorage when needsFlush is set.
 */
package com.bravator.sdk.ads;

import android.content.Context;
import android.os.Handler;

import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.client.AdManager;
import com.bravator.sdk.model.ConfigBundle;
import com.bravator.sdk.model.RequestQueue;
import com.bravator.sdk.model.Task;
import com.bravator.sdk.storage.AdStorage;
import com.bravator.sdk.xml.XmlSerializer;
import com.bravator.sdk.xml.XmlSerializers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide ad supply of the ADViews. On its own looper thread it opens the session, fetches the
 * app settings (kept as the config, which tells how many offline ads to hold) and requests ads;
 * AdObserver puts online ads in adQueue and offline ones in adPool, which is kept in storage.
 */
public final class AdsService {
	private static AdsService instance;

	/**
	 * Null until the looper thread sets it; request waits for it.
	 */
	Handler handler;
	Context context;
	XmlSerializer serializer;
	XmlSerializers serializerFactory = XmlSerializers.getInstance();
	RequestQueue adPool;
	/**
	 * Read and cleared by nextAd, which then saves adPool.
	 */
	boolean needsFlush;
	final List adQueue = new ArrayList();
	/** Views whose user action waits for its acknowledgement. */
	public final List adViews = Collections.synchronizedList(new ArrayList());

	private boolean cacheLoaded;
	private boolean connected;
	private boolean requested;
	/**
	 * These stay empty until request sets them. testMode holds "Y" or "N", the form the xml
	 * requests carry.
	 */
	private String appId = "";
	private String publisherId = "";
	private String testMode = "N";

	private AdsService(Context context) {
		// Only the application context is kept, so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
		AdManager.getInstance(this.context).addObserver(new AdObserver(this));
		new AdLooperThread(this).start();
	}

	public static synchronized AdsService getInstance(Context context) {
		if (instance == null) {
			instance = new AdsService(context);
		}
		return instance;
	}

	/** Requests ads for the publisher on the looper thread. */
	public final void request(String appId, String publisherId, boolean testMode) {
		this.appId = appId;
		this.publisherId = publisherId;
		this.testMode = testMode ? "Y" : "N";
		// Polls every 5 ms. An interrupt abandons the request without posting it, but the ids set
		// above are kept.
		while (handler == null) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		handler.sendEmptyMessage(1);
	}

	final void requestAds(Context context) {
		AdManager manager = AdManager.getInstance(context);
		try {
			ConfigBundle config = null;
			// The session and app setting are attempted only until one setting reply is parsed.
			// After that, connected stays true and later calls go straight to the ad request.
			if (!connected && manager.startSession(publisherId)) {
				String settings = manager.requestAppSetting("<AppSetting><AppID>" + appId
						+ "</AppID><TestMode>" + testMode + "</TestMode></AppSetting>");
				// An empty reply leaves config null, so the stored config is used below.
				if (settings.length() > 0) {
					config = (ConfigBundle) serializerFactory.createSerializer().deserialize(settings, ConfigBundle.class);
					AdStorage.saveConfig(context, config);
					connected = true;
				}
			}
			// Without a fresh setting, the config saved by an earlier successful run is used.
			if (config == null) {
				config = AdStorage.loadConfig(context);
			}
			String data = "<AdRequest><AppID>" + appId + "</AppID><PublisherID>" + publisherId
					+ "</PublisherID><TestMode>" + testMode + "</TestMode><Width>320</Width><Height>48</Height></AdRequest>";
			// The first call uses requestAd; every later call uses requestNextAd with 1.
			if (requested) {
				manager.requestNextAd(data, 1);
			} else {
				manager.requestAd(data);
			}
			requested = true;
			loadCache();
			// Offline ads are requested only when the pool is empty and the first config entry has
			// a max value, which is passed on as given.
			if (adPool.getEntries().isEmpty() && config.getEntries().length > 0
					&& config.getEntries()[0].getMaxValue() != null) {
				manager.requestOfflineAd(config.getEntries()[0].getMaxValue());
			}
		} catch (Exception e) {
			ByteUtils.printError(e);
		}
	}

	/** Adds the stored offline ads to the pool, once. */
	final synchronized void loadCache() {
		if (adPool == null) {
			adPool = new RequestQueue();
		}
		if (!cacheLoaded) {
			// The flag keeps stored ads from being added a second time, because loadCache runs
			// from both requestAds and nextAd.
			cacheLoaded = true;
			adPool.getEntries().addAll(AdStorage.loadAds(context).getEntries());
		}
	}

	/**
	 * The next online ad, else (when offline is asked) the offline ad shown longest ago. Stores
	 * the pool first when it changed.
	 */
	public final synchronized Task nextAd(boolean offline) {
		// The pool is written here, on the caller's thread, before any ad is handed out.
		if (needsFlush) {
			needsFlush = false;
			AdStorage.saveAds(context, adPool);
		}
		// adQueue is guarded by its own lock, separate from this object's, for the code that fills
		// it.
		synchronized (adQueue) {
			if (!adQueue.isEmpty()) {
				return (Task) adQueue.remove(0);
			}
		}
		loadCache();
		if (offline && !adPool.getEntries().isEmpty()) {
			// The head moves to the tail, so a pool [A,B,C] gives A and becomes [B,C,A]; the next
			// offline call gives B.
			Task task = (Task) adPool.getEntries().remove(0);
			adPool.getEntries().add(task);
			return task;
		}
		return null;
	}

	final String getResourceDir(Context context, String title) {
		// The trailing "/" lets callers append a file name directly.
		return AdStorage.getPath(context, title) + "/";
	}
}
