/*
 * The path from a view click to the ad's action. handleClick checks the view and the content and
 * finds the publisher id. handleAction then either hands a download bundle to FtService or opens a
 * landing page and queues the click stat. The boolean tells the caller whether an action started.
 */
package com.brarelix.sdk.ad.action;

import android.os.Bundle;
import android.view.View;

import com.brarelix.sdk.ad.model.AdContent;
import com.brarelix.sdk.ad.model.AdRequest;
import com.brarelix.sdk.ad.stat.AdEventStore;
import com.brarelix.sdk.ad.view.FtadView;
import com.brarelix.sdk.base.sys.FtService;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.view.FtViewCallback;
import com.brarelix.sdk.tool.StringUtils;

/**
 * Runs the action of a clicked ad: click type "2" downloads its APK (adclickurl3, package in
 * adviewparam4) through FtService; every other type opens its landing page (adclickurl1, else
 * adclickurl4) in a BannerAd and queues the click stat (adclickstaturl1).
 */
public final class AdActionHandler {

	/** Acts on a click of adView's content; false when the content can't be clicked. */
	public static boolean handleClick(FtadView adView, AdContent content, FtViewCallback callback) {
		if (adView == null || !AdContent.isValidClick(content)) {
			return false;
		}
		// A view without a loader still acts, with an empty publisher id in the bundle and in the
		// stat parameter.
		String publisherId = adView.getAdLoader() == null ? "" : adView.getAdLoader().getPublisherId();
		return handleAction(adView, publisherId, content, callback);
	}

	public static boolean handleAction(View anchor, String publisherId, AdContent content, FtViewCallback callback) {
		// content must be non-null here, because its getters are called without a check.
		if ("2".equals(content.getClickType())) {
			if (!StringUtils.isHttpUrl(content.getClickUrl3())) {
				return false;
			}
			Bundle bundle = new Bundle();
			bundle.putString("downloadclickstat", content.getClickStatUrl1());
			bundle.putString("downloadclickreport", content.getClickUrl1());
			bundle.putString("downloadclickpublisherid", publisherId);
			bundle.putString("downloadtitle", content.getTitle());
			bundle.putString("downloadurl", content.getClickUrl3());
			bundle.putString("downloadpkgname", content.getViewParam4());
			bundle.putInt("downloadnotiid", -1);
			bundle.putBoolean("checkpkginstall", true);
			// The result comes straight from FtService, so a task that fails to start reports
			// false to the caller.
			return FtService.startTask(anchor.getContext(), bundle, ApkDownloadTask.class);
		}
		// clickUrl4 is used only when clickUrl1 is not an http URL; if neither is, no page is
		// shown.
		String url = StringUtils.isHttpUrl(content.getClickUrl1()) ? content.getClickUrl1() : content.getClickUrl4();
		if (!StringUtils.isHttpUrl(url)) {
			return false;
		}
		BannerAd page = new BannerAd(anchor.getContext());
		page.setUrl(url);
		page.setCallback(callback);
		page.setAnchorView(anchor);
		page.show();
		// The stat is queued after the page is shown and only for an http stat URL. The method
		// returns true either way, so a missing stat URL never blocks the page.
		if (StringUtils.isHttpUrl(content.getClickStatUrl1())) {
			AdEventStore.save(anchor.getContext(), new TaskItem("2", content.getClickStatUrl1(),
					AdRequest.buildPublisherParam(publisherId), 0));
		}
		return true;
	}
}
