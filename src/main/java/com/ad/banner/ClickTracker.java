/*
 * All network paths pass through open(), which applies the server override, 10-second connect and
 * read timeouts and no redirect following. track() counts the click in AdStore on the caller's
 * thread and sends the report from a new thread, and download() writes a 200 body to a file;
 * AdRequestTask also uses open() for ad requests.
 */
package com.ad.banner;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP for the SDK: click reports, image downloads and ad requests.
 */
final class ClickTracker {
	/**
	 * Opens a GET connection. A URL on the SDK's server host goes to the address in the system
	 * property "com.ad.banner.server" (host:port) when that is set.
	 */
	static HttpURLConnection open(String url) throws IOException {
		String address = System.getProperty("com.ad.banner.server");
		URL u = new URL(url);
		if (address != null && u.getHost().equals(new URL(AdUtils.SERVER).getHost())) {
			u = new URL(u.getProtocol() + "://" + address + u.getFile());
		}
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// A 3xx reply comes back as it is, and callers that require 200 treat it as a failure.
		conn.setInstanceFollowRedirects(false);
		return conn;
	}

	/**
	 * Counts the click toward today's cap for the ad and group, then reports it in the background;
	 * the reply is not read.
	 */
	static void track(Context context, final String adSpaceId, final String group, final String url) {
		// Counted before the report is sent, so the click counts toward the cap even if the report
		// fails.
		AdStore.getInstance(context).recordClick(adSpaceId, group);
		// A new thread for each click; track returns at once.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(url);
					// Reading the response code is what sends the request; the body is never read.
					AdLog.debug("ClickTracker", "click " + adSpaceId + "/" + group + ": " + conn.getResponseCode());
					conn.disconnect();
				} catch (IOException e) {
					AdLog.logException("ClickTracker", "track failed", e);
				}
			}
		}.start();
	}

	/**
	 * Saves the body of a 200 reply to filePath.
	 */
	static boolean download(String url, String filePath) throws IOException {
		// Connection failures reach the caller as IOException; only a non-200 code gives false.
		HttpURLConnection conn = open(url);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			// Creates or overwrites the file; its parent directory must already exist.
			OutputStream out = new FileOutputStream(new File(filePath));
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				// Both streams close even when a read or write throws, and the connection is
				// disconnected after them.
				out.close();
				in.close();
			}
			return true;
		} finally {
			conn.disconnect();
		}
	}
}
