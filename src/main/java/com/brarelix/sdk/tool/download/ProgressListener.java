/*
 * Callback contract for a stream copy: progress values while the data moves, then completion or
 * failure.
 */
package com.brarelix.sdk.tool.download;

/**
 * Progress of IoUtils.copyStreamToFile.
 */
public interface ProgressListener {

	void onProgress(int progress);

	void onComplete();

	void onFailed();
}
