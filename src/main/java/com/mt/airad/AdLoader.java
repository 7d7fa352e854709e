/*
 * Application-context singleton that fetches the step-1004 ad list on a TaskHelper thread. The
 * JSON answer goes through ParamFilter, and one AdLoadCallback method gets the outcome: onFailed
 * for no answer or no ads, onRefused for a non-zero CF, and onLoaded for a non-empty list. get
 * returns null until init runs.
 */
package com.mt.airad;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

// Requests the list of ads (step 1004) from the ad server.
final class AdLoader {
	private static AdLoader instance = null;
	private final Context context;

	private AdLoader(Context context) {
		this.context = context;
	}

	static synchronized void init(Context context) {
		if (instance == null) {
			instance = new AdLoader(context.getApplicationContext());
		}
	}

	static synchronized AdLoader get() {
		return instance;
	}

	static synchronized void clear() {
		instance = null;
	}

	void request(final AdLoadCallback callback) {
		// The URL is built when request is called, so server must be set by then. A null appId is
		// sent as an empty value by AdUtil.query.
		final String url = AdManager.server + "/ad" + AdUtil.query("step", "1004", "appid", AdManager.appId,
				"pkg", context.getPackageName());
		TaskHelper.run(new Runnable() {
			public void run() {
				HashMap map;
				try {
					map = ParamFilter.getInstance().filterFields(1004, new JSONObject(AdUtil.httpGet(url)));
				} catch (IOException e) {
					Logger.logException(e);
					map = new HashMap();
				} catch (JSONException e) {
					Logger.logException(e);
					map = new HashMap();
				}
				// Network and JSON errors both leave an empty map, so they end the same way as an
				// empty filtered answer.
				if (map.isEmpty()) {
					callback.onFailed();
					return;
				}
				int code = Integer.parseInt((String) map.get("CF"));
				if (code != 0) {
					Logger.log((String) map.get("MSG"));
					callback.onRefused(code);
					return;
				}
				ArrayList<AdData> ads = new ArrayList<AdData>();
				try {
					JSONArray list = (JSONArray) map.get("IDL");
					for (int i = 0; i < list.length(); i++) {
						ads.add(new AdData(list.getJSONObject(i)));
					}
				} catch (JSONException e) {
					Logger.logException(e);
					ads.clear();
				}
				if (ads.isEmpty()) {
					callback.onFailed();
				} else {
					callback.onLoaded(ads);
				}
			}
		});
	}
}
