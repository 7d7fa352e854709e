/*
 * Keeps a list of optimizer entries, each an ad id with a yyyy-MM-dd end date, stored as a JSON
 * array of aoid/endtime objects under the "optimizerconfig" key in SdkConfig. Every public call
 * first prunes expired entries and rewrites the stored array, then reads it again. addOptimizer
 * inserts or updates an entry by id, and getOptimizerIds returns the surviving ids joined by
 * commas.
 */
package com.brarelix.sdk.ad.fullscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brarelix.sdk.ad.model.AdExpiry;
import com.brarelix.sdk.base.cache.SdkConfig;
import com.brarelix.sdk.base.log.SdkLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储优化器广告配置
 */
public class AdOptimizerStore {

	private static final String	TAG					= AdOptimizerStore.class.getSimpleName();

	/**
	 * 获取optimizer Ids(以逗号分隔)
	 */
	public static String getOptimizerIds(Context context) {
		// Pruning first means ids past their end date are never returned. With stored ids a1 and
		// b2 still valid the result is "a1,b2", and with nothing stored it is empty.
		removeExpiredOptimizers(context);
		ArrayList<AdExpiry> optimizers = parseOptimizers(context);
		if (optimizers != null && optimizers.size() > 0) {
			StringBuffer ids = new StringBuffer();
			for (AdExpiry optimizer : optimizers) {
				if (optimizer != null && optimizer.adId != null) {
					ids.append(optimizer.adId);
					ids.append(",");
				}
			}
			// Each id is followed by a comma, so the final comma is stripped here.
			int lastPos = ids.lastIndexOf(",");
			if (lastPos == (ids.length() - 1)) {
				ids.deleteCharAt(ids.length() - 1);
			}
			return ids.toString();
		}
		return "";
	}
	
	/**
	 * 添加可以关闭控制全屏广告的优化器广告
	 * 
	 * @param context
	 *            上下文
	 * @param pid
	 *            广告id
	 * @param pkg
	 *            优化应用包名
	 * @param endtime
	 *            过期时间
	 * @return 是否添加成功
	 */
	public static boolean addOptimizer(Context context, String pid, String pkg, String endtime) {
		if (context != null) {
			if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(endtime)) {
				removeExpiredOptimizers(context);

				SdkLog.d(TAG, pid, pkg, endtime);

				try {
					PackageManager packageManager = context.getPackageManager();
					// getPackageInfo throws NameNotFoundException when pkg is not installed, which
					// skips the save and returns false.
					packageManager.getPackageInfo(pkg, 0);

					// 向关闭全屏配置中添加应用
					AdExpiry info = new AdExpiry();
					info.adId = pid;
					info.endTime = endtime;

					SdkLog.i(TAG, "addOptimizerInfo");

					ArrayList<AdExpiry> configs = parseOptimizers(context);
					if (configs != null && configs.size() > 0) {
						for (int i = 0; i < configs.size(); i++) {
							AdExpiry optimizer = configs.get(i);
							String storedId = optimizer.adId;
							String newId = info.adId;
							// An entry with the same id only gets its endTime replaced, so
							// repeated calls for one id do not add duplicates.
							if (storedId != null && newId != null && storedId.equals(newId)) {
								// modify
								optimizer.adId = info.adId;
								optimizer.endTime = info.endTime;
								return saveOptimizers(context, configs);
							}
						}

						// add
						configs.add(info);
						return saveOptimizers(context, configs);
					} else {
						// parseOptimizers returns null both when there is no config and when the
						// array is empty, so a fresh list is started.
						if (configs == null) {
							configs = new ArrayList<AdExpiry>();
						}
						configs.add(info);

						return saveOptimizers(context, configs);
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}

		return false;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// private methods
	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * 保存关闭全屏广告配置(可添加多个,存储为JSONArray格式)
	 * 
	 * @param context
	 *            上下文
	 * @param configs
	 *            优化器配置列表
	 * @return 是否保存成功
	 */
	private static final boolean saveOptimizers(Context context, ArrayList<AdExpiry> configs) {
		// Null entries are skipped. An empty list is saved as "[]", which later reads back as no
		// configuration.
		boolean result = false;

		if (configs != null) {
			JSONArray config = new JSONArray();

			for (int i = 0; i < configs.size(); i++) {
				AdExpiry optimizer = configs.get(i);
				if (optimizer != null) {
					config.put(optimizer.toJson());
				}
			}

			SdkLog.i(TAG, "saveOptimizers:", config.toString());
			result = SdkConfig.saveConfig(context, "optimizerconfig", config.toString());
		}

		return result;
	}

	/**
	 * 读取关闭广告应用配置:JSONArray格式
	 * 
	 * @param context
	 * @return 关闭广告应用JSONArray格式数组(如果没有配置返回null)
	 */
	private static final JSONArray loadOptimizerConfig(Context context) {
		// With nothing stored, the default "" is not valid JSON, so the JSONException path returns
		// null, as it does for any corrupt value.
		String configArray = SdkConfig.loadConfig(context, "optimizerconfig", "");
		SdkLog.i(TAG, "getOptimizerConfig:", configArray);
		if (configArray != null) {
			JSONArray array = null;
			try {
				array = new JSONArray(configArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return array;
		}
		return null;
	}

	/**
	 * 解析已保存的优化器配置(每项包含aoid和endtime)
	 * 
	 * @param context
	 * @return ArrayList<AdExpiry>格式的配置(如果没有配置则返回null)
	 */
	private static final ArrayList<AdExpiry> parseOptimizers(Context context) {
		JSONArray configs = loadOptimizerConfig(context);
		if (configs == null) {
			return null;
		}
		if (configs.length() == 0) {
			return null;
		}

		ArrayList<AdExpiry> config = new ArrayList<>();
		JSONObject jsonObject = null;
		for (int i = 0; i < configs.length(); i++) {
			jsonObject = configs.optJSONObject(i);
			if (jsonObject != null) {
				AdExpiry report = null;
				if (jsonObject != null) {
					// optString yields "" for a missing key rather than null, so such entries are
					// kept here with empty strings. removeExpiredOptimizers later drops them when
					// their date fails to parse.
					String id = jsonObject.optString("aoid");
					String end = jsonObject.optString("endtime");
					if (id == null || end == null) {
						report = null;
					} else {
						report = new AdExpiry();
						report.adId = id;
						report.endTime = end;
					}
				} else {
					report = null;
				}
				if (report != null) {
					config.add(report);
				}
			}
		}

		return config;
	}

	/**
	 * 删除过期的广告
	 * 
	 * @param context
	 */
	private static final ArrayList<AdExpiry> removeExpiredOptimizers(Context context) {
		ArrayList<AdExpiry> configs = parseOptimizers(context);
		if (configs != null && configs.size() > 0) {
			ArrayList<AdExpiry> unexpired = new ArrayList<AdExpiry>();
			for (int i = 0; i < configs.size(); i++) {
				AdExpiry optimizer = configs.get(i);
				String endTime = optimizer.endTime;

				Date today, end;
				// yyyy-MM-dd parses to midnight at the start of that day in the default time zone,
				// so an entry with end date D is removed as soon as day D begins.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				try {
					end = formatter.parse(endTime);
					today = new Date();

					SdkLog.i(TAG, "now:", today.toGMTString(), "   end:", end.toGMTString());
					if (today.after(end)) {
						SdkLog.i(TAG, "delete");
					} else {
						SdkLog.i(TAG, "not delete");
						unexpired.add(optimizer);
					}
				} catch (ParseException e) {
					// An end time that cannot be parsed drops the entry, because it is never added
					// to unexpired.
					e.printStackTrace();
				}
			}

			// The pruned list is always written back, even when nothing expired.
			saveOptimizers(context, unexpired);

			return unexpired;
		}

		return null;
	}
}
