/*
 * Routes the download's stat reports into the ad SDK's task queue, so the same fetch pass that
 * sends click stats also sends them.
 */
package com.brarelix.sdk.ad.action;

import com.brarelix.sdk.ad.stat.AdEventStore;
import com.brarelix.sdk.base.sys.DownloadTask;
import com.brarelix.sdk.base.task.TaskItem;

/**
 * The APK download FtService runs for an ad; its stat reports go to the ad task queue.
 */
public final class ApkDownloadTask extends DownloadTask {

	@Override
	protected void reportEvent(TaskItem taskItem) {
		AdEventStore.save(context, taskItem);
	}
}
