/*
 * Holds one shared pooled client, registered for the http scheme only, with a 20 s connect timeout
 * and a 30 s socket timeout; every request of the SDK runs through execute. readBytes and
 * writeToFile both accept only a 200 response that has an entity, and both close the body stream
 * themselves. The wrappers createHttpGet and abort only forward to createGet and closeRequest.
 */
package com.brarelix.sdk.tool.http;

import android.content.Context;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.IoUtils;
import com.brarelix.sdk.tool.download.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The SDK's HTTP client: create, run and close requests, read or save the body.
 */
public final class HttpUtils {

	private static final String TAG = HttpUtils.class.getSimpleName();

	// http only, as StringUtils.isHttpUrl admits no other scheme
	static final HttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(20000).setSocketTimeout(30000).build())
			.build();

	/** A GET for the url, or null when the url is malformed. */
	public static HttpGet createGet(String url) {
		try {
			// HttpGet parses the url as a URI and throws IllegalArgumentException on bad syntax,
			// which becomes null here.
			return new HttpGet(url);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static HttpGet createHttpGet(String url) {
		return createGet(url);
	}

	/** The response, or null when the request fails. */
	public static HttpResponse execute(Context context, HttpUriRequest request) {
		try {
			// Any failure, whether an I/O error, a timeout or a protocol error, is logged and
			// turned into null, so callers check only for null.
			return client.execute(request);
		} catch (Exception e) {
			SdkLog.logError(TAG, e);
			return null;
		}
	}

	/** The body of a 200 response, else null. */
	public static byte[] readBytes(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
			return null;
		}
		try {
			InputStream in = entity.getContent();
			// The finally block closes the stream whether the read succeeds or throws.
			try {
				return IoUtils.readStreamBytes(in);
			} finally {
				IoUtils.closeQuietly(in);
			}
		} catch (Exception e) {
			SdkLog.logError(TAG, e);
			return null;
		}
	}

	public static void closeRequest(HttpGet get) {
		if (get != null) {
			// Aborting cancels the request and drops the connection it holds; a null request is
			// ignored.
			get.abort();
		}
	}

	public static void abort(HttpGet get) {
		closeRequest(get);
	}

	/** Saves the body of a 200 response to file, reporting to listener; true when all was written. */
	public static boolean writeToFile(HttpResponse response, File file, final DownloadListener listener) {
		HttpEntity entity = response.getEntity();
		if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
			return false;
		}
		// The listener must not be null. The entity's length is reported before the body is
		// opened, and it is -1 when the server sends no length.
		listener.onTotalLength(entity.getContentLength());
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = entity.getContent();
			out = new FileOutputStream(file);
			// Each IoUtils callback is relayed to the matching DownloadListener method, so the
			// caller receives IoUtils' progress values unchanged.
			return IoUtils.copyStreamToFile(in, out, new ProgressListener() {
				@Override
				public void onProgress(int progress) {
					listener.onDownloadProgress(progress);
				}

				@Override
				public void onComplete() {
					listener.onDownloadFinished();
				}

				@Override
				public void onFailed() {
					listener.onDownloadFailed();
				}
			});
		} catch (Exception e) {
			SdkLog.logError(TAG, e);
			return false;
		} finally {
			// Both streams are closed whether the copy returned, failed or threw.
			IoUtils.closeQuietly(out);
			IoUtils.closeQuietly(in);
		}
	}
}
