/*
 * Timer job that DownloadTask schedules when no package name is found; it cancels the bundle's
 * notification if one was set and finishes the task.
 */
package com.brarelix.sdk.base.sys;

import java.util.TimerTask;

/** 获取包名失败后延迟结束任务 */
final class RetryTask extends TimerTask {

	private DownloadTask task;

	RetryTask(DownloadTask task) {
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
