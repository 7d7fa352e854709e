/*
 * Receives the result of a DownloadTask: either the fetched bytes with their URL, or the URL that
 * failed.
 */
package com.bravator.sdk.client;

public interface DownloadCallback {
	public void onSuccess(byte[] bytes, String url);
	public void onFailure(String url);
}
