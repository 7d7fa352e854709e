/*
 * doInBackground takes the request URL as params[0] and runs its steps in turn, stopping at the
 * first that fails: an exception while reading gives NETWORK_ERROR, a non-200 code gives
 * INTERNAL_ERROR, unreadable JSON gives INTERNAL_ERROR through parseAdInfo, and an image that
 * cannot be cached gives NETWORK_ERROR. Only when every step passes is a row inserted and the
 * status set to SUCCESS; onPostExecute passes whichever AdInfo was returned to the callback.
 */
package com.ad.banner;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.ad.banner.sdk.listener.AdStatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches one ad, downloads its images into the cache and stores it in table ad, then hands it to
 * the callback on the UI thread.
 */
final class AdRequestTask extends AsyncTask<String, Void, AdInfo> {
	private final Context context;
	private final AdResponseCallback callback;

	AdRequestTask(Context context, AdResponseCallback callback) {
		// Keeps the application context, so the background work holds no reference to an activity.
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	@Override
	protected AdInfo doInBackground(String... params) {
		String body;
		try {
			HttpURLConnection conn = ClickTracker.open(params[0]);
			try {
				// open() turns off redirect following, so a 3xx reply also lands here and counts
				// as INTERNAL_ERROR, not NETWORK_ERROR.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					AdInfo info = new AdInfo();
					info.status = AdStatus.INTERNAL_ERROR;
					return info;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				// Decoded as UTF-8 whatever charset the reply declares.
				body = out.toString("UTF-8");
			} finally {
				// Runs on every path, including the early return for a non-200 code.
				conn.disconnect();
			}
		} catch (Exception e) {
			// Bad URLs and I/O failures both end here as NETWORK_ERROR.
			AdLog.logException("AdRequestTask", "request failed", e);
			AdInfo info = new AdInfo();
			info.status = AdStatus.NETWORK_ERROR;
			return info;
		}
		AdInfo info = AdUtils.parseAdInfo(body);
		// A status already set means parseAdInfo could not read the JSON, so no image is fetched
		// and no row is written.
		if (info.status != null) {
			return info;
		}
		// AdContentView reads images only from the cache, so they are fetched here.
		String[] urls = "img".equals(info.displayType) ? new String[] { info.imageUrl }
				: new String[] { info.iconUrl, info.backgroundUrl };
		for (String url : urls) {
			// Blank URLs are skipped; a null path for any named image ends the request, so no row
			// is stored without its images.
			if (!AdUtils.isBlank(url)
					&& AdStore.getCachedFilePath(context, url, info.group, true) == null) {
				info.status = AdStatus.NETWORK_ERROR;
				return info;
			}
		}
		ContentValues values = new ContentValues();
		// The row holds the whole reply body as Base64 from encodeString, not the parsed fields.
		values.put("ad", AdUtils.encodeString(body));
		// Whatever insertAd returns becomes adId as text.
		info.adId = String.valueOf(AdStore.getInstance(context).insertAd(values));
		info.status = AdStatus.SUCCESS;
		return info;
	}

	@Override
	protected void onPostExecute(AdInfo result) {
		callback.onResponse(result);
	}
}
