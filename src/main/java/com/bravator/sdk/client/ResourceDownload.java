/*
 * Callback for one page-package download. session must be set before either method runs, and
 * ResourceDownloader.enqueue sets it. On success, the bytes are cached under the ad's page-package
 * id and appended to the ad.
 */
package com.bravator.sdk.client;

import com.bravator.sdk.cache.FileCache;
import com.bravator.sdk.download.ad.AdContent;

/**
 * A page package fetched over HTTP for an ad: kept in the file cache and added to the ad, which is
 * then handed to the observers.
 */
public final class ResourceDownload implements DownloadCallback {
	final String url;
	private AdContent ad;
	AdSession session;

	public ResourceDownload(String url, AdContent ad) {
		this.url = url;
		this.ad = ad;
	}

	@Override
	public final void onSuccess(byte[] bytes, String url) {
		// Saving, appending and marking complete happen under the ad's lock, so code that locks
		// the same ad sees either all three or none.
		synchronized (ad) {
			FileCache.saveFile(session.getContext(), "res/", ad.getPagePackageId(), bytes);
			ad.addChunk(bytes);
			ad.setComplete(true);
		}
		session.notifyAdEvent(ad);
	}

	@Override
	public final void onFailure(String url) {
		// A failure still notifies the observers, with the ad marked incomplete.
		ad.setComplete(false);
		session.notifyAdEvent(ad);
	}
}
