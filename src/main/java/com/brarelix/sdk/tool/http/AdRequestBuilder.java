/*
 * Runs a request on HttpUtils' shared client and copies the whole response body into the caller's
 * ByteArrayBuffer, returning the status code. fetchAds builds on post and turns a 200 reply into a
 * UTF-8 string. Both a failed connection and a failed body read show up as -1.
 */
package com.brarelix.sdk.tool.http;

import android.content.Context;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.IoUtils;
import com.brarelix.sdk.tool.StringUtils;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Ad requests and stat requests: GET or POST, the body read into a buffer, the HTTP status back.
 */
public final class AdRequestBuilder {

	private static final String TAG = AdRequestBuilder.class.getSimpleName();

	/** POSTs params to url; the reply text on 200, else null. */
	public static String fetchAds(Context context, String url, String params) {
		// Starts empty; the buffer grows as run appends the body.
		ByteArrayBuffer buffer = new ByteArrayBuffer(0);
		// Any other status, including -1 for no response, throws away whatever body was read.
		if (post(context, buffer, url, params) != 200) {
			return null;
		}
		return StringUtils.bytesToUtf8String(buffer.toByteArray());
	}

	public static int get(Context context, ByteArrayBuffer out, String url) {
		return run(context, new HttpGet(url), out);
	}

	public static int post(Context context, ByteArrayBuffer out, String url, String body) {
		HttpPost post = new HttpPost(url);
		// The text is sent as given, so the caller supplies it already form-encoded, for example
		// "a=1&b=2".
		post.setEntity(new StringEntity(body, ContentType.create("application/x-www-form-urlencoded", "UTF-8")));
		return run(context, post, out);
	}

	/** The status code, or -1 when no response came. */
	private static int run(Context context, HttpUriRequest request, ByteArrayBuffer out) {
		HttpResponse response = HttpUtils.execute(context, request);
		if (response == null) {
			return -1;
		}
		HttpEntity entity = response.getEntity();
		try {
			if (entity != null) {
				InputStream in = entity.getContent();
				byte[] data = IoUtils.readStreamBytes(in);
				IoUtils.closeQuietly(in);
				// The append runs only after the whole body has been read, so a failed read leaves
				// out unchanged.
				out.append(data, 0, data.length);
			}
		} catch (Exception e) {
			SdkLog.logError(TAG, e);
			return -1;
		}
		// A response without an entity still returns its real status.
		return response.getStatusLine().getStatusCode();
	}
}
