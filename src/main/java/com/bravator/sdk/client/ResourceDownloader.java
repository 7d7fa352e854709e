/*
 * A singleton that rebinds to the newest session on each getInstance call. enqueue stamps the
 * download with that session and posts a DownloadTask to WorkerThread's handler as message 0.
 */
package com.bravator.sdk.client;

import android.os.Handler;

/**
 * Hands ResourceDownloads to the download thread.
 */
final class ResourceDownloader {
	private static ResourceDownloader instance;
	private AdSession session;

	private ResourceDownloader(AdSession session) {
		this.session = session;
	}

	static ResourceDownloader getInstance(AdSession session) {
		if (instance == null) {
			instance = new ResourceDownloader(session);
		}
		// The session is replaced on every call, so downloads enqueued afterwards report to the
		// newest session.
		instance.session = session;
		return instance;
	}

	final void enqueue(ResourceDownload download) {
		download.session = session;
		Handler handler = WorkerThread.getHandler();
		handler.sendMessage(handler.obtainMessage(0, new DownloadTask(download, download.url)));
	}
}
