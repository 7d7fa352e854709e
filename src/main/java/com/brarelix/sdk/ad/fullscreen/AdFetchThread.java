/*
 * Performs one ad fetch cycle for an AdLoader, reading and writing its package-private fields
 * directly. It first derives a comma-separated ad type list from the registered views and global
 * settings. If that list is non-empty, it checks permissions, network and publisher id, then
 * requests and parses the ad list and preloads its bitmaps. On failure every view receives the
 * error; on success each ad goes to the full-screen store, AdContentHelper or the views whose
 * types match. Stored and newly returned tasks are then processed and saved, and device info
 * collection runs at most every five minutes.
 */
package com.brarelix.sdk.ad.fullscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequest;
import com.brarelix.sdk.ad.model.AdRequestResult;
import com.brarelix.sdk.ad.model.AdResponse;
import com.brarelix.sdk.ad.task.AdTaskManager;
import com.brarelix.sdk.ad.view.AdContentHelper;
import com.brarelix.sdk.ad.view.AdContentView;
import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.task.TaskProcessor;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.device.DeviceUtils;
import com.brarelix.sdk.tool.device.NetworkTypeInfo;
import com.brarelix.sdk.tool.http.AdRequestBuilder;

import java.util.ArrayList;

/**
 * 请求广告的线程
 */
final class AdFetchThread extends Thread {

	private AdLoader owner;

	AdFetchThread(AdLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SdkLog.i(AdLoader.TAG, "AdThread start");
		// The timestamp is taken at the start rather than the end, so AdLoader.start measures both
		// its refresh interval and its 15-second one-shot guard from when this fetch began.
		owner.lastFetchTime = System.currentTimeMillis();

		{// set adtypes
			boolean hasBanner = false;
			boolean hasFullScreen = false;
			boolean hasVedio = false;
			boolean hasNews = false;
			boolean hasRecommand = false;
			boolean hasOffer = false;
			boolean hasWebview = false;
			boolean hasScoreBanner = false;
			boolean hasAppList = false;

			if (owner.adViews != null) {
				for (int i = 0; i < owner.adViews.size(); i++) {
					AdContentView adView = (AdContentView) owner.adViews.get(i);
					// Only views whose canShow is true contribute types. Several raw types
					// collapse to one requested type: "6.2" and "6.3" both set hasRecommand and
					// are requested as "6", and "8.2" or "8.3" are requested as "8". Unknown types
					// are ignored.
					if (adView != null && adView.canShow()) {
						String[] types = adView.getAdTypes();
						if (types != null) {
							for (int j = 0; j < types.length; j++) {
								if (types[j] != null) {
									if (types[j].equals("2")) {
										hasBanner = true;
									} else if (types[j].equals("3")) {
										hasVedio = true;
									} else if (types[j].equals("6.3")
											|| types[j].equals("6.2")) {
										hasRecommand = true;
									} else if (types[j].equals("8")
											|| types[j].equals("8.2")
											|| types[j].equals("8.3")) {
										hasWebview = true;
									} else if (types[j].equals("9")) {
										hasScoreBanner = true;
									} else if (types[j].equals("14")) {
										hasAppList = true;
									} else if (types[j].equals("7")) {
										hasOffer = true;
									}
								}
							}
						}
					}
				}
			}

			// 分析adView 和 fullSCreen是否有广告要展示
			if (AdSettings.fullScreenEnabled && !AdSettings.hasFullScreenAd
					&& FullScreenAdStore.getAdCount(owner.appContext) < 5) {
				// Full-screen ads are requested only while they are enabled, no full-screen ad is
				// marked as held, and fewer than 5 are stored.
				hasFullScreen = true;
			}

			if (AdSettings.contentEnabled && AdContentHelper.isReady()) {
				hasNews = true;
			}

			// 移动网络下且网络类型为0、1、2时不请求类型14的广告
			if (hasAppList) {
				ConnectivityManager manager = (ConnectivityManager) owner.appContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// type stays -1 when there is no ConnectivityManager or no active network, so only
				// a confirmed mobile connection can drop type 14.
				int type = -1;
				NetworkInfo network;
				if (manager != null && (network = manager.getActiveNetworkInfo()) != null) {
					type = network.getType();
				}

				if (type == ConnectivityManager.TYPE_MOBILE) {
					if (NetworkTypeInfo.getNetworkType(owner.appContext) == 2
							|| NetworkTypeInfo.getNetworkType(owner.appContext) == 1
							|| NetworkTypeInfo.getNetworkType(owner.appContext) == 0) {
						hasAppList = false;
					}
				}
			}

			// 拼装需要请求广告的adtype
			StringBuffer adTypes = new StringBuffer();
			// isFirst suppresses the leading comma. The order is fixed, so the banner, full-screen
			// and app-list flags together give "2,4,14".
			boolean isFirst = true;
			if (hasBanner) {
				AdLoader.appendAdType(adTypes, isFirst, "2");
				isFirst = false;
			}
			if (hasVedio) {
				AdLoader.appendAdType(adTypes, isFirst, "3");
				isFirst = false;
			}
			if (hasFullScreen) {
				AdLoader.appendAdType(adTypes, isFirst, "4");
				isFirst = false;
			}
			if (hasNews) {
				AdLoader.appendAdType(adTypes, isFirst, "5");
				isFirst = false;
			}
			if (hasRecommand) {
				AdLoader.appendAdType(adTypes, isFirst, "6");
				isFirst = false;
			}
			if (hasOffer) {
				AdLoader.appendAdType(adTypes, isFirst, "7");
				isFirst = false;
			}
			if (hasWebview) {
				AdLoader.appendAdType(adTypes, isFirst, "8");
				isFirst = false;
			}
			if (hasScoreBanner) {
				AdLoader.appendAdType(adTypes, isFirst, "9");
				isFirst = false;
			}
			if (hasAppList) {
				AdLoader.appendAdType(adTypes, isFirst, "14");
				isFirst = false;
			}

			owner.adRequest.setAdType(adTypes.toString());
			SdkLog.i(AdLoader.TAG, "adtype:", adTypes.toString());
		}

		// Previously saved tasks are loaded before the request, so they are processed even when no
		// ad type is requested or the request fails.
		ArrayList<TaskItem> tasks = AdTaskManager.loadTasks(owner.appContext);

		AdResponse adListResponse = null;
		if (!TextUtils.isEmpty(owner.adRequest.getAdType())) {
			/* 获取本次请求的广告列表的结果 */
			AdRequestResult result = AdRequestResult.success;

			// do/while(false) serves as a breakable block: the first failing check records its
			// result and skips the rest. result stays success only when a non-empty list was
			// parsed and its bitmaps were loaded.
			do {// 判断是否成功 start
				// 判断是否获取到网络权限
				if (!StringUtils.hasPermission(owner.appContext, "android.permission.INTERNET")) {
					result = AdRequestResult.no_internet_permission;
					break;
				}
				// 判断是否有获取网络状态的权限
				if (!StringUtils.hasPermission(owner.appContext, "android.permission.ACCESS_NETWORK_STATE")) {
					result = AdRequestResult.no_network_state_permission;
					break;
				}
				// 判断网络是否可用
				if (!NetworkTypeInfo.isNetworkAvailable(owner.appContext)) {
					result = AdRequestResult.net_not_aviliable;
					break;
				}
				// 判断是否设置了发布商id
				if (TextUtils.isEmpty(owner.adRequest.getPublisherId())) {
					result = AdRequestResult.not_set_publisherid;
					break;
				}

				long start = System.currentTimeMillis();

				// 从广告请求到返回广告列表
				String adListContent = null;
				if (owner.appContext != null) {
					String adRequestUrl = AdRequest.buildRequestUrl();
					String params = owner.adRequest.buildParams(owner.appContext).toString();

					if (StringUtils.isHttpUrl(adRequestUrl) && !TextUtils.isEmpty(params)) {
						// adListContent stays null when the URL is not http or the params are
						// empty, and that case is reported as no_ad_fill.
						adListContent = AdRequestBuilder.fetchAds(owner.appContext, adRequestUrl, params);
					}
				}

				long end = System.currentTimeMillis();
				SdkLog.i(AdLoader.TAG, "get ad list cast time:", (end - start));

				SdkLog.i(AdLoader.TAG, adListContent);

				if (adListContent != null) {
					start = System.currentTimeMillis();
					adListResponse = AdResponse.parse(owner.appContext, adListContent);
					end = System.currentTimeMillis();
					SdkLog.i(AdLoader.TAG, "parser ad list cast time:", (end - start));
					if (adListResponse == null) {
						result = AdRequestResult.ad_content_error;
						break;
					}

					if (adListResponse.getAdCount() > 0) {
						start = System.currentTimeMillis();
						AdBitmapLoader loader = new AdBitmapLoader(adListResponse.getAdContents());
						loader.loadBitmaps(owner.appContext);
						end = System.currentTimeMillis();
						SdkLog.i(AdLoader.TAG, "prepare adcontents data cast time:", (end - start));
					} else {
						result = AdRequestResult.no_ad_fill;
						break;
					}
				} else {
					result = AdRequestResult.no_ad_fill;
					break;
				}
			} while (false);// 判断是否成功 end


			// Every registered non-null view gets the error, including views whose canShow was
			// false.
			if (result != AdRequestResult.success) {
				SdkLog.i(AdLoader.TAG, "no adcontents data to prepare");
				if (owner.adViews != null) {
					for (int i = 0; i < owner.adViews.size(); i++) {
						AdContentView adView = (AdContentView) owner.adViews.get(i);
						if (adView != null) {
							adView.reportAdError(result);
						}
					}
				}
			} else {
				do {// 成功后广告的处理 start
					if (adListResponse == null || adListResponse.getAdCount() <= 0) {
						break;
					}

					for (int i = 0; i < adListResponse.getAdCount(); i++) {
						AdContent content = adListResponse.getAd(i);
						if (content == null || TextUtils.isEmpty(content.getViewType())) {
							continue;
						}

						String viewType = content.getViewType();
						// A viewType "4" ad with both view params goes to FullScreenAdStore.
						// hasFullScreenAd is set only if the store accepted it, and that flag
						// stops type "4" from being requested on later cycles.
						if (viewType.equals("4")
								&& !TextUtils.isEmpty(content.getViewParam1())
								&& !TextUtils.isEmpty(content.getViewParam2())) {// 全屏广告处理

							boolean stored = FullScreenAdStore.addFullScreenAd(owner.appContext, content);
							if (!AdSettings.hasFullScreenAd && stored) {
								AdSettings.hasFullScreenAd = true;
							}
						} else if (viewType.equals("4")
								|| viewType.equals("5")) {// 类型4(缺少参数)和类型5交给AdContentHelper处理
							AdContentHelper.prepareContent(content);
						} else {// 其余类型分发给对应的广告位
							if (owner.adViews != null) {
								for (int j = 0; j < owner.adViews.size(); j++) {
									AdContentView adView = (AdContentView) owner.adViews.get(j);
									if (adView == null) {
										continue;
									}
									String[] types = adView.getAdTypes();
									if (types != null) {
										for (int k = 0; k < types.length; k++) {
											String type = types[k];
											if (type != null) {
												// Matching is exact string equality against each
												// view's own types, so one ad can reach several
												// views. A view listing "6.3" is given only content
												// whose viewType is exactly "6.3".
												if (type.equals(viewType)) {
													adView.onAdLoaded(content);
												}
											}
										}
									}
								}
							}
						}
					}
				} while (false);// 成功后广告的处理 end
			}
		}

		// tasks
		if (adListResponse != null && adListResponse.getTasks() != null && adListResponse.getTasks().size() > 0) {
			// loadTasks may return null, so a list is created before the response's tasks are
			// added.
			if (tasks == null) {
				tasks = new ArrayList<TaskItem>();
			}
			tasks.addAll(adListResponse.getTasks());
		}

		if (tasks != null && tasks.size() > 0) {
			// Stored and response tasks are processed in list order, and the whole merged list is
			// then written back with AdTaskManager.saveTasks.
			SdkLog.i(AdLoader.TAG, tasks.size(), " tasks will be processed");
			for (int i = 0; i < tasks.size(); i++) {
				TaskItem task = tasks.get(i);
				// The request params are rebuilt for every task instead of once per cycle.
				TaskProcessor.processTask(owner.appContext, task, owner.adRequest.buildParams(owner.appContext).toString());
			}

			// save tasks
			AdTaskManager.saveTasks(owner.appContext, tasks);
		} else {
			SdkLog.i(AdLoader.TAG, "no task to process");
		}

		// Runs at most once per 300000 ms (5 min) per loader, and only when
		// AppInfo.isDeviceInfoCollected().
		// Since lastCleanupTime starts at 0, the first pass qualifies.
		if (AppInfo.isDeviceInfoCollected() && (System.currentTimeMillis() - owner.lastCleanupTime) > 300000L) {
			// The timestamp is set before collecting, so a later cycle sees the new time while
			// collection is still running.
			owner.lastCleanupTime = System.currentTimeMillis();
			DeviceUtils.collectDeviceInfo(owner.appContext);
		}
	}
}
