/*
 * Reads all seven fields from one JSON object. A missing key or a wrong type throws JSONException,
 * which makes AdLoader drop the whole list.
 */
package com.mt.airad;

import org.json.JSONException;
import org.json.JSONObject;

// One ad as the server sends it in its IDL list.
final class AdData {
	final String id;
	final String uuid;
	final String text;
	final String url;
	final String type;
	final int mode;
	final long interval;

	AdData(JSONObject json) throws JSONException {
		id = json.getString("id");
		uuid = json.getString("uuid");
		text = json.getString("text");
		url = json.getString("url");
		type = json.getString("type");
		mode = json.getInt("mode");
		interval = json.getLong("interval");
	}

	@Override
	public String toString() {
		return id + ":" + text;
	}
}
