/*
 * Keeps the full-screen ad list as one JSON array string under the "fullscreenconfig" key of
 * SdkConfig, and every public call reloads and reparses that whole string instead of holding a
 * list in memory. addFullScreenAd inserts or overwrites an entry by adId, and updateLastShown
 * stamps matching entries with the current time. getFullScreenAd first prunes entries whose end
 * date has passed, writing the pruned list back, then picks one by lastTime. A stored entry
 * without "lasttime" reads back as 0 and counts as never shown.
 */
package com.brarelix.sdk.ad.fullscreen;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdSummary;
import com.brarelix.sdk.base.cache.SdkConfig;
import com.brarelix.sdk.base.log.SdkLog;

/**
 * 开屏广告持久化处理.
 */
public class FullScreenAdStore {
	private static final String TAG = FullScreenAdStore.class.getSimpleName();

	/**
	 * 获取已保存的广告数量
	 */
	public static final int getAdCount(Context context) {
		// A missing or unparseable stored string makes loadConfigArray return null, which counts
		// as zero; entries are counted as stored, before malformed ones are skipped or expired
		// ones pruned.
		JSONArray config = loadConfigArray(context);
		if (config != null) {
			return config.length();
		} else {
			return 0;
		}
	}

	/**
	 * Stamps every stored entry whose adId equals adSummary.adId with the current time, so
	 * getFullScreenAd ranks it behind never-shown and earlier-shown ads; repeated ids are all
	 * updated, and a null id never matches.
	 */
	public static final void updateLastShown(Context context,
			AdSummary adSummary) {
		SdkLog.debug();
		// 解析　cfg 集合
		ArrayList<AdSummary> adList = parseAdList(context);
		if (adList != null && adList.size() > 0) {
			int count = adList.size();
			for (int i = 0; i < count; i++) {
				AdSummary summary = adList.get(i);
				String id = summary.adId;
				String targetId = adSummary.adId;
				if (id != null && targetId != null && id.equals(targetId)) {
					summary.lastTime = System.currentTimeMillis();
				}
			}
			// The whole list is rewritten even if no entry matched; with nothing stored, nothing
			// is written.
			saveAdList(context, adList);
		}
	}

	/**
	 * 添加一个开屏广告数据到持久存储
	 */
	public static final boolean addFullScreenAd(Context context,
			AdContent adContent) {
		if (adContent == null) {
			return false;
		}

		SdkLog.debug();
		// 解析　cfg 集合
		ArrayList<AdSummary> adList = parseAdList(context);
		// parseAdList returns null both for an empty store and for an unreadable one, so either
		// way the stored data is replaced by a one-element list.
		if (adList == null || adList.size() <= 0) {
			// 生成新的配置文件
			AdSummary summary = new AdSummary();
			summary.adId = adContent.getAdId();
			summary.name = adContent.getTitle();
			summary.url = adContent.getViewUrl1();
			summary.reportUrl = adContent.getClickUrl1();
			// viewParam2 becomes showTime and viewParam1 becomes endTime, the yyyy-MM-dd date
			// removeExpiredAds parses; the same mapping is repeated in both branches below and all
			// three must stay in step.
			summary.showTime = adContent.getViewParam2();
			summary.endTime = adContent.getViewParam1();
			summary.clickType = adContent.getClickType();
			summary.clickUrl2 = adContent.getClickUrl2();
			summary.clickUrl3 = adContent.getClickUrl3();
			summary.clickUrl4 = adContent.getClickUrl4();

			if (adList == null) {
				adList = new ArrayList<AdSummary>();
			}
			adList.add(summary);
		} else {
			// 查找相同的广告，如果有，则替换，否则，添加；
			int count = adList.size();
			for (int i = 0; i < count; i++) {
				AdSummary summary = adList.get(i);
				String id = summary.adId;
				String newId = adContent.getAdId();
				// Ids are compared by exact string equality, so an ad without an id is always
				// appended as a new entry.
				if (id != null && newId != null && id.equals(newId)) {
					// 找到相同id的广告，替换即可
					summary.adId = adContent.getAdId();
					summary.name = adContent.getTitle();
					summary.url = adContent.getViewUrl1();
					summary.reportUrl = adContent.getClickUrl1();
					summary.showTime = adContent.getViewParam2();
					summary.endTime = adContent.getViewParam1();
					summary.clickType = adContent.getClickType();
					summary.clickUrl2 = adContent.getClickUrl2();
					summary.clickUrl3 = adContent.getClickUrl3();
					summary.clickUrl4 = adContent.getClickUrl4();
					// lastTime is left as it was, so a refreshed ad keeps its place in the show
					// rotation; only the first matching entry is updated.
					return saveAdList(context, adList);
				}
			}
			// 没有找到相同id的广告，添加解析好的数据
			AdSummary summary = new AdSummary();
			summary.adId = adContent.getAdId();
			summary.name = adContent.getTitle();
			summary.url = adContent.getViewUrl1();
			summary.reportUrl = adContent.getClickUrl1();
			summary.showTime = adContent.getViewParam2();
			summary.endTime = adContent.getViewParam1();
			summary.clickType = adContent.getClickType();
			summary.clickUrl2 = adContent.getClickUrl2();
			summary.clickUrl3 = adContent.getClickUrl3();
			summary.clickUrl4 = adContent.getClickUrl4();
			adList.add(summary);
		}

		return saveAdList(context, adList);
	}

	/**
	 * 保存广告集合
	 */
	private static final boolean saveAdList(Context context,
			ArrayList<AdSummary> adList) {
		// A null list writes nothing and returns false; otherwise the result is what
		// SdkConfig.saveConfig reports. An empty list is still written, as "[]", which is how
		// pruning every ad clears the store.
		boolean saved = false;
		if (adList != null) {
			// 组建JSONArray
			JSONArray jsonArray = new JSONArray();
			int size = adList.size();
			for (int i = 0; i < size; i++) {
				AdSummary summary = adList.get(i);
				if (summary != null) {
					jsonArray.put(summary.toJson());
				}
			}
			SdkLog.debug();

			saved = SdkConfig.saveConfig(context, "fullscreenconfig",
					jsonArray.toString());
		}
		return saved;
	}

	/**
	 * 获取配置文件中的一组成员,找不到返回null,找到了并有值返回对象
	 */
	public static final AdSummary getFullScreenAd(Context context) {
		AdSummary rsAdSummary = null;

		SdkLog.debug();
		// 解析　cfg 集合
		ArrayList<AdSummary> adList = removeExpiredAds(context);
		if (adList != null && adList.size() > 0) {
			int count = adList.size();
			// A single remaining ad is returned without looking at lastTime.
			if (count == 1) {
				return adList.get(0);
			}

			for (int i = 0; i < count; i++) {
				AdSummary summary = adList.get(i);
				// Any ad with lastTime 0 replaces the current pick, so the last never-shown ad in
				// list order wins; otherwise the smallest lastTime wins, and a picked never-shown
				// ad is never displaced since 0 > lastTime is false. Example: lastTimes [500, 0,
				// 300, 0] pick index 3; [500, 300] picks the 300 ad.
				if (summary.lastTime == 0) { // 从未显示过的广告优先
					rsAdSummary = summary;
				} else { // 查找上次显示时间最小的广告
					if (rsAdSummary == null
							|| rsAdSummary.lastTime > summary.lastTime) {
						(rsAdSummary) = summary;
					}
				}
			}
		}

		return rsAdSummary;
	}

	/**
	 * 加载广告配置数组
	 */
	private static final JSONArray loadConfigArray(Context context) {
		// 获取相关配置文件
		String xmlConfig = SdkConfig.loadConfig(context, "fullscreenconfig", "");
		SdkLog.debug();

		JSONArray config = null;
		// A string that isn't a JSON array throws JSONException, which is logged and turned into
		// null, the same result as an absent config.
		if (xmlConfig != null) {
			try {
				config = new JSONArray(xmlConfig);
			} catch (JSONException e) {
				e.printStackTrace();
				config = null;
			}
		}
		return config;
	}

	/**
	 * 解析所有广告数据
	 */
	private static final ArrayList<AdSummary> parseAdList(Context context) {
		JSONArray config = loadConfigArray(context);
		if (config == null) {
			return null;
		}

		// 每条广告数据 AdStart
		int size = config.length();
		// An empty array also yields null, so callers only need to check for null.
		if (size == 0) {
			return null;
		}

		ArrayList<AdSummary> result = new ArrayList<AdSummary>();
		for (int index = 0; index < size; index++) {
			// Entries that aren't JSON objects, or that parseAdStart rejects, are skipped, so the
			// result can be empty even when the array had entries.
			JSONObject adStartObj = config.optJSONObject(index);
			if (adStartObj == null) {
				continue;
			}
			// 解析数据对象
			AdSummary summary = parseAdStart(adStartObj);
			if (summary != null) {
				result.add(summary);
			}
		}

		return result;
	}

	/**
	 * 解析一条广告信息
	 */
	private static final AdSummary parseAdStart(JSONObject adStartObj) {
		if (adStartObj == null) {
			return null;
		}

		AdSummary summary = null;
		// optString gives "" for a missing key and optLong gives 0; these keys must match what
		// AdSummary.toJson writes, or saved ads reload with blank fields.
		String aoid = adStartObj.optString("aoid");
		String name = adStartObj.optString("name");
		String url = adStartObj.optString("url");
		String reporturl = adStartObj.optString("reporturl");
		String showtime = adStartObj.optString("showtime");
		String endtime = adStartObj.optString("endtime");
		long lasttime = adStartObj.optLong("lasttime");
		String clickType = adStartObj.optString("clicktype");
		String clickUrl2 = adStartObj.optString("clickurl2");
		String clickUrl3 = adStartObj.optString("clickurl3");
		String clickUrl4 = adStartObj.optString("clickurl4");


		if (name == null || url == null || reporturl == null || endtime == null) {
			return summary;
		} else {
			summary = new AdSummary();
		}
		summary.adId = aoid;
		summary.name = name;
		summary.url = url;
		summary.reportUrl = reporturl;
		summary.showTime = showtime;

		summary.endTime = endtime;
		summary.lastTime = lasttime;
		summary.clickType = clickType;
		summary.clickUrl2 = clickUrl2;
		summary.clickUrl3 = clickUrl3;
		summary.clickUrl4 = clickUrl4;

		return summary;
	}

	/**
	 * 删除过期广告
	 */
	private static final ArrayList<AdSummary> removeExpiredAds(Context context) {
		ArrayList<AdSummary> result = parseAdList(context);
		// Returns null if nothing is stored; otherwise the surviving ads, which also replace the
		// stored list.
		if (result == null || result.size() <= 0) {
			return null;
		}
		ArrayList<AdSummary> saveArray = new ArrayList<AdSummary>();
		int count = result.size();
		for (int i = 0; i < count; i++) {
			AdSummary summary = result.get(i);
			String end = summary.endTime;
			// 解析时间，判断是否过期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date endDate = sdf.parse(end);
				 Date dateNow = new Date();
				 SdkLog.debug();
				if (dateNow.after(endDate)) {
					// 已经过期,剔除
					SdkLog.debug();
					continue;
				}
				SdkLog.debug();
				saveArray.add(summary);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		saveAdList(context, saveArray);

		return saveArray;
	}

}
