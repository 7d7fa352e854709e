/*
 * Builds the query string and endpoint URL for an ad request. buildPositionParams overrides the
 * base request class and appends, in order: fixed version and SDK fields with the test-mode flag,
 * device fields, the ad type, the base class's position fields, the publisher param, and the
 * stored optimizer ids under aoids. publisherId and adType default to empty strings, so an unset
 * ad type still yields "&adtype=" with no value.
 */
package com.brarelix.sdk.ad.model;

import android.content.Context;

import com.brarelix.sdk.ad.AdSettings;
import com.brarelix.sdk.ad.fullscreen.AdOptimizerStore;
import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.request.RequestParams;
import com.brarelix.sdk.base.webcommand.WebCommand;
import com.brarelix.sdk.tool.StringUtils;

/**
 * ad request info data
 */
public class AdRequest extends RequestParams {

	private static final String TAG = AdRequest.class.getSimpleName();

	private String publisherId = "";

	private String adType = "";

	/**
	 * constructer
	 * 
	 * @param _publisherId
	 */
	public AdRequest(final String _publisherId) {
		publisherId = _publisherId;
	}

	/**
	 * 组装参数
	 * 
	 * @param _context
	 */
	public static final StringBuffer buildBaseParams(final Context _context) {
		StringBuffer result = new StringBuffer();
		// testmode is "1" only when AdSettings.testMode is true; the buffer starts with "version="
		// and no leading separator, while later fields each begin with "&".
		result.append("version=").append("3.0").append(
				"&testmode=").append(AdSettings.testMode ? "1" : "0").append(
				"&sdkversion=").append("4.0.0").append(
				buildDeviceParams(_context));
		return result;
	}

	/**
	 * 组装链接
	 */
	public static String buildRequestUrl() {
		String url = StringUtils.concat(AppInfo.getAdServerUrl(), "appadreq");
		// The ftr query value joins four successive WebCommand.build() results, appended to the ad
		// server URL followed by "appadreq".
		String ftr = new StringBuffer().append("?ftr=").append(WebCommand.build()).append(WebCommand.build()).append(WebCommand.build()).append(WebCommand.build()).toString();
		url += ftr;
		url = url.toString();
		// debug output: the argument is collected, only the log hook is invoked
		Object[] logArgs = {url};
		SdkLog.v();
		return url;
	}

	public final String getPublisherId() {
		return publisherId;
	}

	public final void setPublisherId(final String _publisherId) {
		publisherId = _publisherId;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(final String _adType) {
		adType = _adType;
	}

	@Override
	public final StringBuffer buildPositionParams(final Context _context) {
		// buildBaseParams returns a new buffer on each call, so appending here affects no other
		// request.
		StringBuffer result = AdRequest.buildBaseParams(_context);
		result.append("&adtype=").append(adType);
		// super
		result.append(super.buildPositionParams(_context));
		result.append(buildPublisherParam(publisherId));
		result.append("&aoids=").append(
				AdOptimizerStore.getOptimizerIds(_context));
		Object[] logArgs = {result.toString()};
		SdkLog.v();
		return result;
	}
}
