/*
 * Events of a download: the total length first, then the progress counts, then finished or failed.
 */
package com.brarelix.sdk.tool.http;

/**
 * Progress of a file download by HttpUtils.writeToFile.
 */
public interface DownloadListener {

	void onDownloadProgress(int downLength);

	void onDownloadFinished();

	void onDownloadFailed();

	void onTotalLength(long length);
}
