// Stand-in for the AirAD ad server on loopback: ad lists, ad pages and stats, each answer made from its request.
package com.mt.airad.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AirAdServer {
	private final HttpServer server;
	/** Query strings of the /stat requests received. */
	public final List<String> stats = Collections.synchronizedList(new ArrayList<String>());

	public AirAdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad", this::ads);
		server.createContext("/page/", this::page);
		server.createContext("/stat", ex -> {
			stats.add(ex.getRequestURI().getRawQuery());
			reply(ex, "text/plain", "ok");
		});
		server.start();
	}

	/** The address to set as the "airad.server" system property. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// Step 1004: two ads for the app id and package asked for; no app id is refused with CF 1002.
	private void ads(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String appId = q.getOrDefault("appid", "");
		StringBuilder idl = new StringBuilder();
		if (!appId.isEmpty()) {
			for (int i = 1; i <= 2; i++) {
				String id = appId + "-" + i;
				idl.append(i > 1 ? "," : "").append("{\"id\":\"").append(id)
						.append("\",\"uuid\":\"").append(UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)))
						.append("\",\"text\":\"Ad ").append(i).append(" for ").append(q.getOrDefault("pkg", "?"))
						.append("\",\"url\":\"").append(url()).append("/page/").append(id)
						.append("\",\"type\":\"").append(i == 1 ? "internalBrowser" : "banner")
						.append("\",\"mode\":1,\"interval\":30000}");
			}
		}
		reply(ex, "application/json", "{\"STEP\":\"" + q.getOrDefault("step", "") + "\",\"CF\":\""
				+ (appId.isEmpty() ? "1002\",\"MSG\":\"no app id" : "0\",\"MSG\":\"ok")
				+ "\",\"HN\":\"127.0.0.1\",\"IDL\":[" + idl + "]}");
	}

	private void page(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().substring("/page/".length());
		reply(ex, "text/html; charset=utf-8", "<html><head><title>Ad " + id + "</title><meta name=\"keywords\" content=\""
				+ id + "\"></head><body><h1>Ad " + id + "</h1></body></html>");
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					map.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void reply(HttpExchange ex, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
