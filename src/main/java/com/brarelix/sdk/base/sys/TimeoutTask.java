/*
 * Timer job DownloadTask schedules 180 s after starting to watch for the install; it cancels the
 * bundle's notification and finishes the task so FtService destroys it.
 */
package com.brarelix.sdk.base.sys;

import java.util.TimerTask;

/** 超时任务 */
final class TimeoutTask extends TimerTask {

	private DownloadTask task;

	TimeoutTask(DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.downloadNotiId != -1) {
			task.cancelNotification(task.downloadNotiId);
		}
		task.notifyFinished();
	}
}
