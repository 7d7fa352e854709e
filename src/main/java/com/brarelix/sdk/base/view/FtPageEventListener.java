package com.brarelix.sdk.base.view;

/**
 * Listener for a page's ftdown commands: the ad action, CPC and CPA reports and APK downloads.
 */
public interface FtPageEventListener {

	public void onActionRequest(String value);
	
	public void onCpcRequest(String adId);
	
	public void onCpaRequest(String adId, int cpaType);
	
	public void onDownloadRequest(String url, String packageName,
			String cpcAdId, String cpaAdId);
}
