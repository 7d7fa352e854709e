/*
 * Pairs a URL with the callback that DownloadHandler reports its result to.
 */
package com.bravator.sdk.client;

public final class DownloadTask {
	public String url;
	public DownloadCallback callback; 
	public DownloadTask(DownloadCallback callback, String url){
		this.callback = callback;
		this.url = url;
	}
}
