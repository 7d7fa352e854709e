// Stand-in for the ad servers of com.ad.banner and cn.ralvotor.ad: a plain loopback HTTP server.
package com.ad.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Answers on 127.0.0.1 what the two SDKs ask, with ads made from the request:
 * GET /ad/get (com.ad.banner ad JSON), GET /img/WxH/name.png|gif (a solid image of that size),
 * GET /ad/click (click report; browser clicks are redirected to the target), GET /landing,
 * POST /add/adrequest/flag.do, /add/user/login.do, /add/adrequest/ad.do, /add/adrequest/event.do.
 * start() points both SDKs here through their system properties.
 */
public final class AdServer {
	/** The partner ad id the flag reply names; null answers flag 0 (own banner). */
	public volatile String partnerAdId = "964";
	/** Whether logins succeed. */
	public volatile boolean acceptLogin = true;
	/** Every request as "METHOD /path?query body". */
	public final BlockingQueue<String> hits = new LinkedBlockingQueue<String>();

	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private HttpServer server;

	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		String address = "127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("com.ad.banner.server", address);
		System.setProperty("cn.ralvotor.ad.server", address);
		return address;
	}

	public void stop() {
		server.stop(0);
	}

	/** Waits for a request whose line starts with prefix; null after the timeout. */
	public String await(String prefix, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (String hit; (hit = hits.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null;) {
			if (hit.startsWith(prefix)) {
				return hit;
			}
		}
		return null;
	}

	private synchronized int next(String key) {
		int n = counts.containsKey(key) ? counts.get(key) + 1 : 0;
		counts.put(key, n);
		return n;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(readAll(ex.getRequestBody()), "UTF-8");
		hits.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
		Map<String, String> q = params(query, "&", "=");
		Map<String, String> b = params(body, ",", ":");
		try {
			if (path.equals("/ad/get")) {
				bannerAd(ex, q);
			} else if (path.startsWith("/img/")) {
				image(ex, path);
			} else if (path.equals("/ad/click")) {
				if ("browser".equals(q.get("type"))) {
					ex.getResponseHeaders().add("Location", q.get("url"));
					reply(ex, 302, "");
				} else {
					reply(ex, 200, "ok");
				}
			} else if (path.equals("/landing")) {
				reply(ex, 200, "<html><body>Landing page of ad " + q.get("adid") + "</body></html>");
			} else if (path.equals("/add/adrequest/flag.do")) {
				reply(ex, 200, partnerAdId != null ? "flag:1,adid:" + partnerAdId : "flag:0,adid:0");
			} else if (path.equals("/add/user/login.do")) {
				String pkg = b.get("pkg");
				reply(ex, 200, acceptLogin && pkg != null
						? "{\"status\":0,\"uid\":\"u" + Integer.toHexString(pkg.hashCode()) + "\"}"
						: "{\"status\":1}");
			} else if (path.equals("/add/adrequest/ad.do")) {
				ownAd(ex, b);
			} else if (path.equals("/add/adrequest/event.do")) {
				reply(ex, 200, "ok");
			} else {
				reply(ex, 404, "");
			}
		} catch (RuntimeException e) {
			reply(ex, 400, String.valueOf(e));
		}
	}

	/** One ad for the ad space: by request count an image or a GIF (opening a page), or icon, title and text (a call). */
	private void bannerAd(HttpExchange ex, Map<String, String> q) throws IOException {
		String adid = q.get("adid");
		if (adid == null || adid.isEmpty()) {
			reply(ex, 204, "");
			return;
		}
		int n = next("banner:" + adid);
		String w = q.getOrDefault("w", "320");
		String h = q.getOrDefault("h", "50");
		String base = "http://adbanner.example";
		String kind = n % 3 == 0 ? "img" : n % 3 == 1 ? "gif" : "union";
		String json = "{\"group\":\"" + adid + "\",\"trackingId\":\"t" + adid + "-" + n + "\",";
		if (kind.equals("union")) {
			json += "\"actionType\":\"call\",\"clickUrl\":\"tel:400" + n + "\","
					+ "\"displayType\":\"union\",\"iconUrl\":\"" + base + "/img/" + h + "x" + h + "/icon-" + n + ".png\","
					+ "\"title\":\"Ad " + n + " for " + adid + "\","
					+ "\"description\":\"Made for a " + w + "x" + h + " banner in " + q.get("lang")
					+ ", app " + q.get("pkg") + ", location " + q.get("loc") + ".\"}";
		} else {
			json += "\"actionType\":\"browser\",\"clickUrl\":\"" + base + "/landing?adid=" + adid + "&n=" + n + "\","
					+ "\"displayType\":\"img\",\"imageUrl\":\"" + base + "/img/" + w + "x" + h + "/ad-" + n
					+ (kind.equals("gif") ? ".gif" : ".png") + "\"}";
		}
		reply(ex, 200, json);
	}

	/** The own banner's ad for the user: by request count an image, a text, or none. */
	private void ownAd(HttpExchange ex, Map<String, String> b) throws IOException {
		int n = next("own:" + b.get("uid"));
		String json;
		if (n % 3 == 0) {
			json = "{\"type\":\"img\",\"s\":\"http://adserver.example/img/320x50/own-" + b.get("uid") + "-" + n + ".png\"}";
		} else if (n % 3 == 1) {
			json = "{\"type\":\"text\",\"c\":\"Hello " + b.get("pkg") + "\",\"fs\":\"" + (12 + n) + "\",\"fa\":\"b\"}";
		} else {
			json = "{\"type\":\"none\"}";
		}
		reply(ex, 200, json);
	}

	private void image(HttpExchange ex, String path) throws IOException {
		String[] parts = path.split("/");
		String[] size = parts[2].split("x");
		String name = parts[3];
		BufferedImage img = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
				BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, name.endsWith(".gif") ? "gif" : "png", out);
		ex.sendResponseHeaders(200, out.size());
		try (OutputStream os = ex.getResponseBody()) {
			out.writeTo(os);
		}
	}

	private static Map<String, String> params(String s, String sep, String kv) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split(sep)) {
				int i = pair.indexOf(kv);
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] data = text.getBytes("UTF-8");
		ex.sendResponseHeaders(code, code == 204 || data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}
