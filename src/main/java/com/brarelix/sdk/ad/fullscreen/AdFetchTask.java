/*
 * Timer task that starts a fresh AdFetchThread for its AdLoader on every run, keeping the network
 * work off the timer thread.
 */
package com.brarelix.sdk.ad.fullscreen;

import java.util.TimerTask;

/**
 * 控制请求广告时间间隔的任务
 */
final class AdFetchTask extends TimerTask {

	private AdLoader owner;

	AdFetchTask(AdLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		new AdFetchThread(owner).start();
	}
}
