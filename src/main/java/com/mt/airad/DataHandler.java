/*
 * Completes an AdWebPage load from a content message: stops progress, measures and resets
 * startTime, then calls window.js.setData with keywords, referrer, title, the escaped content and
 * the load time.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

final class DataHandler extends Handler{
	private AdWebPage owner;
	DataHandler(AdWebPage page){
		owner = page;
	}
	@Override
	public final void handleMessage(Message msg){
		owner.stopProgress();
		String content = (String)msg.obj;
		long loadTime = Calendar.getInstance().getTimeInMillis() - owner.startTime;
		owner.startTime = 0;
		owner.webView.loadUrl("javascript:window.js.setData(document.getElementsByName('keywords')[0]==null?'':document.getElementsByName('keywords')[0].content,document.referrer,document.title,'" + escapeJs(String.valueOf(content)) + "','" + String.valueOf(loadTime) + "');");
	}

	private static String escapeJs(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
