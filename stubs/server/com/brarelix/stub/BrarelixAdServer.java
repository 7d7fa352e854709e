// Stand-in for the com.brarelix.sdk ad server on loopback: appadreq, images, pages, APKs and stat requests.
package com.brarelix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * appadreq answers one ad per requested type, made from the publisher id and request number; the
 * first request of a session also gets a stat task. Every request is listed in {@link #hits}.
 */
public final class BrarelixAdServer {

	public final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

	private final HttpServer server;
	private final AtomicInteger serial = new AtomicInteger();

	public BrarelixAdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Requests whose line starts with prefix, e.g. "POST /stat/view". */
	public List<String> hitsStartingWith(String prefix) {
		List<String> result = new ArrayList<String>();
		synchronized (hits) {
			for (String hit : hits) {
				if (hit.startsWith(prefix)) {
					result.add(hit);
				}
			}
		}
		return result;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		hits.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
		byte[] reply;
		String type = "text/plain";
		try {
			if (path.equals("/appadreq")) {
				reply = adReply(form(body)).getBytes(StandardCharsets.UTF_8);
				type = "application/json";
			} else if (path.startsWith("/img/")) {
				reply = image(path.substring(5));
				type = "image/png";
			} else if (path.startsWith("/page/")) {
				reply = ("<html><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html";
			} else if (path.startsWith("/apk/")) {
				reply = new byte[48 * 1024];
				byte[] name = path.getBytes(StandardCharsets.UTF_8);
				System.arraycopy(name, 0, reply, 4, name.length);
				reply[0] = 'P';
				reply[1] = 'K';
				type = "application/vnd.android.package-archive";
			} else {
				reply = "ok".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, reply.length);
			write(ex, reply);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, reply.length);
		write(ex, reply);
	}

	private static void write(HttpExchange ex, byte[] reply) throws IOException {
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private String adReply(Map<String, String> req) throws Exception {
		int n = serial.incrementAndGet();
		String base = url();
		String pub = req.containsKey("publisherid") ? req.get("publisherid") : "";
		String session = req.get("sessionid");
		String user = req.get("ftaduserid");
		JSONObject ftad = new JSONObject();
		ftad.put("version", req.get("version"));
		ftad.put("sessionid", session == null || session.isEmpty() ? "s" + n : session);
		ftad.put("ftaduserid", user == null || user.isEmpty() ? "u" + n : user);
		ftad.put("adclickresult", 0);
		if (session == null || session.isEmpty()) {
			JSONObject task = new JSONObject().put("tasktype", "3").put("taskurl", base + "stat/hello?publisherid=" + pub);
			ftad.put("tasks", new JSONObject().put("task", new JSONArray().put(task)));
		}
		JSONArray ads = new JSONArray();
		String adType = req.get("adtype");
		for (String t : adType == null ? new String[0] : adType.split(",")) {
			JSONObject ad = ad(base, pub, t, n);
			if (ad != null) {
				ads.put(ad);
			}
		}
		ftad.put("adcontents", new JSONObject().put("interval", 15).put("adcontent", ads));
		return new JSONObject().put("ftad", ftad).toString();
	}

	private static JSONObject ad(String base, String pub, String type, int n) throws Exception {
		String aoid = pub + "-" + type + "-" + n;
		JSONObject ad = new JSONObject();
		ad.put("aoid", aoid);
		ad.put("adtitle", "Ad " + n + " of " + pub);
		ad.put("adviewstaturl1", base + "stat/view?aoid=" + aoid);
		ad.put("adviewurl3", base + "page/" + aoid);
		ad.put("adclicktype", "1");
		ad.put("adclickurl1", base + "page/click-" + aoid);
		ad.put("adclickstaturl1", base + "stat/click?aoid=" + aoid);
		String banner = base + "img/" + aoid + "-320x50.png";
		switch (type) {
		case "2":
			ad.put("adviewtype", "2");
			ad.put("adviewparam1", "Ad " + n + " for " + pub);
			ad.put("adviewparam2", "text and icon");
			ad.put("adviewparam3", "#FFFFFF");
			ad.put("adviewurl2", base + "img/" + aoid + "-icon-64x64.png");
			ad.put("adclicktype", "2");
			ad.put("adclickurl3", base + "apk/" + aoid + ".apk");
			ad.put("adviewparam4", "com.example.ad" + n);
			return ad;
		case "3":
			ad.put("adviewtype", "3");
			ad.put("adviewurl1", banner);
			ad.put("adclicktype", "3");
			ad.put("adclickurl2", base + "img/" + aoid + "-click-320x480.png");
			return ad;
		case "4":
			ad.put("adviewtype", "4");
			ad.put("adviewurl1", base + "img/" + aoid + "-full-320x480.png");
			ad.put("adviewparam1", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000L)));
			ad.put("adviewparam2", "5");
			return ad;
		case "6":
			ad.put("adviewtype", "6.3");
			ad.put("adviewurl1", banner);
			return ad;
		case "7":
			ad.put("adviewtype", "7");
			return ad;
		case "8":
			ad.put("adviewtype", "8.3");
			ad.put("adviewurl1", banner);
			return ad;
		case "14":
			ad.put("adviewtype", "14");
			return ad;
		default:
			return null;
		}
	}

	/** A solid PNG of the size in the name ("...-WxH.png"), its colour from the name. */
	private static byte[] image(String name) throws IOException {
		String size = name.substring(name.lastIndexOf('-') + 1, name.lastIndexOf('.'));
		int w = Integer.parseInt(size.substring(0, size.indexOf('x')));
		int h = Integer.parseInt(size.substring(size.indexOf('x') + 1));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = name.hashCode() & 0xffffff;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
