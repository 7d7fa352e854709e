package com.brarelix.sdk.base.view;

/**
 * Listener for page load, error, progress and download-request events.
 */
public interface FtPageEventListener {

	public void onPageLoad(String url);
	
	public void onPageError(String url);
	
	public void onPageProgress(String url, int progress);
	
	public void onDownloadRequest(String url, String userAgent,
			String contentDisposition, String mimetype);
}
