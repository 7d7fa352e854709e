/*
 * Static helpers for the ad classes: a registry of ads keyed by Activity, delivery of statuses to
 * those ads' handlers, a network check, query-string building and a blocking HTTP GET.
 */
package com.mt.airad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

final class AdUtil {
	// The ad shown in each Activity, keyed by the Activity's toString().
	private static final HashMap<String, AirAD> ads = new HashMap<String, AirAD>();

	/**
	 * A second ad under the same key replaces the first; nothing here removes entries.
	 */
	static synchronized void registerAd(String key, AirAD ad) {
		ads.put(key, ad);
	}

	static synchronized AirAD findAd(String key) {
		return ads.get(key);
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// Hands a status (0 received, 1 failed) with its code to the listener of the Activity's ad.
	static void reportStatus(Context context, int status, int code) {
		// Only finds the ad when the context's toString equals the key given to registerAd;
		// otherwise the status is dropped.
		AirAD ad = findAd(context.toString());
		if (ad != null) {
			// what carries the status and arg1 the code, which AdHandler passes to onAdFailed.
			ad.handler.obtainMessage(status, code, 0).sendToTarget();
		}
	}

	// Builds "?k1=v1&k2=v2..." from key/value pairs, URL-encoded.
	static String query(String... pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			// A trailing key without a value is skipped. For example, query("a","1","b",null)
			// gives "?a=1&b=".
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				sb.append(i == 0 ? '?' : '&').append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return sb.toString();
	}

	static String httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status but 200 throws, so redirects and other 2xx answers count as failures.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
