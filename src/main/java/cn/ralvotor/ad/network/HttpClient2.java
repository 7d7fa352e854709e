/*
 * One shared instance opens HttpURLConnections with 10-second connect and read timeouts, after
 * rewriting URLs on SERVER_HOST to the host:port in the system property. post sends a UTF-8 body
 * and reads the whole reply. openStream hands the reply stream back still open, so its caller must
 * close it.
 */
package cn.ralvotor.ad.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP for the SDK. URLs on the ad server host go to the address in the system property
 * "cn.ralvotor.ad.server" (host:port) when that is set.
 */
public final class HttpClient2 {
	static final String SERVER_HOST = "adserver.example";

	private static HttpClient2 instance;

	public static synchronized HttpClient2 getInstance(Context context) {
		// The context is not used.
		if (instance == null) {
			instance = new HttpClient2();
		}
		return instance;
	}

	private HttpURLConnection open(String url) throws IOException {
		URL u = new URL(url);
		String address = System.getProperty("cn.ralvotor.ad.server");
		if (address != null && SERVER_HOST.equals(u.getHost())) {
			u = new URL(u.getProtocol() + "://" + address + u.getFile());
		}
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	/**
	 * Posts the body and returns the reply, or null when the server does not answer 200.
	 */
	public String post(String url, String body) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null rather than an exception, while connection
			// failures still throw.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Disconnect runs on every path, including the null return.
			conn.disconnect();
		}
	}

	public InputStream openStream(String url) throws IOException {
		return open(url).getInputStream();
	}
}
