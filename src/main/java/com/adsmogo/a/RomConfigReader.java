/*
 * Reads one JSON asset, named from appid and adType, into an AdsMogoConfigData of colours, a
 * timestamp and weighted rations; countryCode appears only in the failure message. Every failure,
 * whether a missing asset, a missing key or a wrong value type, ends in the catch and returns
 * null, which the config source reads as no stored config.
 */
package com.adsmogo.a;

import android.app.Activity;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the config stored on the device, in the assets as adsmogo/&lt;appid&gt;_&lt;adType&gt;.json.
 */
public class RomConfigReader {
	public static AdsMogoConfigData readConfig(Activity activity, String appid, String adType, String countryCode) {
		try {
			// appid "abc" and adType "2" open adsmogo/abc_2.json; the country is not part of the
			// file name.
			InputStream in = activity.getAssets().open("adsmogo/" + appid + "_" + adType + ".json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			// Both extra and rations are required: the get methods throw on a missing key or wrong
			// type, so one bad field makes the whole read return null.
			JSONObject e = json.getJSONObject("extra");
			Extra extra = new Extra();
			extra.bgRed = e.getInt("bgRed");
			extra.bgGreen = e.getInt("bgGreen");
			extra.bgBlue = e.getInt("bgBlue");
			extra.fgRed = e.getInt("fgRed");
			extra.fgGreen = e.getInt("fgGreen");
			extra.fgBlue = e.getInt("fgBlue");
			extra.timestamp = e.getString("timestamp");
			List<Ration> rations = new ArrayList<Ration>();
			JSONArray array = json.getJSONArray("rations");
			// Rations keep the order of the file, which is the order AdsMogoLayout walks when it
			// picks by weight.
			for (int i = 0; i < array.length(); i++) {
				JSONObject r = array.getJSONObject(i);
				Ration ration = new Ration();
				ration.type = r.getInt("type");
				ration.weight = r.getInt("weight");
				ration.key = r.getString("key");
				ration.testmodel = r.getBoolean("testmodel");
				rations.add(ration);
			}
			return new AdsMogoConfigData(extra, rations);
		} catch (Exception e) {
			// Every exception, including a missing asset, ends here, so callers see only null.
			L.i("AdsMOGO SDK", "no stored config for " + appid + " " + adType + " " + countryCode + ": " + e);
			return null;
		}
	}
}
