/*
 * Schedules ad fetches for a set of registered views using a java.util.Timer. start either fires
 * one immediate AdFetchTask or schedules a repeating one every refreshSeconds, aligning the first
 * run to the previous fetch time. stop cancels the timer and marks the loader idle. AdFetchThread
 * reads and writes the package-private fields directly: it sets lastFetchTime and lastCleanupTime
 * and reads adViews, appContext and adRequest.
 */
package com.brarelix.sdk.ad.fullscreen;

import android.content.Context;
import android.text.TextUtils;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.model.AdRequest;
import com.brarelix.sdk.ad.view.AdContentView;
import com.brarelix.sdk.base.log.SdkLog;

import java.util.LinkedList;
import java.util.Timer;

/**
 * @see 广告的总控制类
 */
public class AdLoader {

	static final String TAG = AdLoader.class.getSimpleName();

	/** 上一次请求广告的时间 */
	long 					lastFetchTime;
	/** 清理上一次清理的时间 */
	long 					lastCleanupTime;
	/** 需要请求广告的广告View的列表 */
	LinkedList 				adViews;
	Context					appContext;
	AdRequest				adRequest;
	/** 该广告组件的刷新时间间隔 默认是15秒 单位是s */
	private int 			refreshSeconds = 15;
	private boolean 		idle = true;
	private Timer 			timer = new Timer();

	/**
	 * 创建广告获取组件
	 * 
	 * @param context
	 *            :上下文环境
	 */
	public AdLoader(Context context) {
		// Only the application context is kept, so the loader does not hold on to an activity;
		// context must be non-null.
		this.appContext = context.getApplicationContext();
		SdkLog.e(TAG, "construct");
		adRequest = new AdRequest(AdSettings.DEFAULT_PUBLISHER_ID);
	}

	/**
	 * Appends newAdType to adType, preceded by a comma unless isFirst is true. A null buffer or
	 * type is ignored, and callers clear isFirst themselves after each call.
	 */
	static void appendAdType(StringBuffer adType, boolean isFirst, String newAdType) {
		if (adType == null || newAdType == null) {
			return;
		}

		if (!isFirst) {
			adType.append(",");
		}
		adType.append(newAdType);
	}

	/**
	 * A cancelled Timer cannot schedule again, so it is discarded and start always builds a new
	 * one.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * 获取该组件对应的发布商ID
	 * 
	 * @return 发布商ID
	 */
	public final String getPublisherId() {
		return adRequest != null ? adRequest.getPublisherId(): "";
	}

	/**
	 * 设置刷新间隔时间
	 * 
	 * @param refreshSeconds
	 *            :刷新间隔，单位为秒，0表示只获取一次，其余小于15的值按15处理
	 */
	public final void setRefreshSeconds(int refreshSeconds) {
		// 0 selects one-shot mode; negative values, like 1 to 14, are raised to 15.
		if (refreshSeconds == 0) {
			this.refreshSeconds = refreshSeconds;
		} else if (refreshSeconds < 15) {
			this.refreshSeconds = 15;
		} else {
			this.refreshSeconds = refreshSeconds;
		}
	}

	/**
	 * 向该组件添加展示广告内容的广告位
	 * 
	 * @param adView
	 *            :展示广告的广告位
	 */
	public final void addAdView(AdContentView adView) {
		if (adView == null) {
			return;
		}
		if (adViews == null) {
			adViews = new LinkedList();
		}
		adViews.add(adView);
		adView.setAdLoader(this);
	}

	/**
	 * 设置该组件对应的发布商id
	 * 
	 * @param publisherId
	 *            ：发布商id
	 */
	public final void setPublisherId(String publisherId) {
		if (!TextUtils.isEmpty(publisherId)) {
			adRequest.setPublisherId(publisherId);
		}
	}

	/**
	 * 从该组件移除广告位
	 * 
	 * @param adView
	 *            :展示广告的广告位
	 */
	public final void removeAdView(AdContentView adView) {
		if (adViews == null || adView == null) {
			return;
		}
		adViews.remove(adView);
	}

	/**
	 * 判断该组件是否已经启动了广告的获取
	 * 
	 * @return :true，未启动
	 *         ，false，已经启动
	 */
	public final boolean isIdle() {
		return idle;
	}

	/**
	 * 启动组件获取广告
	 * 
	 */
	public final void start() {
		SdkLog.e(TAG, "start");
		if (refreshSeconds == 0) {
			SdkLog.e(TAG, "getAdOnce");

			// One-shot calls made within 15 s of the last fetch start are ignored, and idle is
			// left untouched.
			if ((System.currentTimeMillis() - lastFetchTime) < 15000L) {
				return;
			}

			try {
				cancelTimer();
				timer = new Timer();
				timer.schedule(new AdFetchTask(this), 0);
				lastFetchTime = System.currentTimeMillis();
			} catch (Exception e) {
				SdkLog.logError(TAG, e);
			}
		} else {
			// While a repeating schedule is running, start does nothing until stop sets idle back
			// to true.
			if (idle) {
				SdkLog.e(TAG, "restart");

				try {
					// With refreshSeconds at 15 and the last fetch 6 s ago, the first run waits
					// 15000 - 6000 = 9000 ms. Because lastFetchTime starts at 0, the first start
					// runs immediately.
					if ((System.currentTimeMillis() - lastFetchTime) >= (refreshSeconds * 1000)) {
						cancelTimer();
						timer = new Timer();
						timer.schedule(new AdFetchTask(this), 0, (refreshSeconds * 1000));
						idle = false;
					} else {
						cancelTimer();
						timer = new Timer();
						timer.schedule(new AdFetchTask(this),
								(refreshSeconds * 1000) - (System.currentTimeMillis() - lastFetchTime),
								(refreshSeconds * 1000));
						idle = false;
					}
				} catch (Exception e) {
					SdkLog.logError(TAG, e);
				}
			}
		}
	}

	/**
	 * 停止组件获取广告
	 * 
	 */
	public final void stop() {
		SdkLog.e(TAG, "stop");

		try {
			cancelTimer();
			idle = true;
		} catch (Exception e) {
			SdkLog.logError(TAG, e);
		}
	}

	public final int getAdViewCount() {
		return adViews != null ? adViews.size() : 0;
	}
}
