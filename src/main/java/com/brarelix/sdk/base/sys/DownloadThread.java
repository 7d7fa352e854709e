/*
 * Runs a DownloadTask's transfer off the main thread. It picks a file name, shows the download
 * notification, creates the file in the "apk" cache directory, and streams an HTTP GET into it,
 * passing the task as progress listener. After a successful write it returns and leaves the
 * follow-up to the task's onDownloadFinished callback; on any failure it removes the notification
 * and finishes the task.
 */
package com.brarelix.sdk.base.sys;

import android.content.Context;
import android.text.TextUtils;

import com.brarelix.sdk.base.cache.CacheDir;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.file.FileDeleter;
import com.brarelix.sdk.tool.http.HttpUtils;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载线程
 * 
 */
final class DownloadThread extends Thread {

	private DownloadTask task;

	DownloadThread(DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		boolean downloaded = false;
		if (StringUtils.isHttpUrl(task.url)) {// 网址合法
			String apkName = DownloadTask.getApkName(task.url);
			task.apkFileName = apkName;
			// When the URL gives no usable .apk name, a "temp" plus timestamp plus ".apk" name is
			// used so a file can still be created.
			if (TextUtils.isEmpty(apkName)) {// 名称不合法，使用时间戳
				apkName = StringUtils.concat("temp", StringUtils.currentTimestamp(), ".apk");
				task.apkFileName = apkName;
			}
			DownloadTask.showDownloadNotification(task);// 显示下载通知

			// 执行下载任务
			Context context = task.context;
			String url = task.url;
			String dirPath = CacheDir.getFilePath("apk");
			String fileName = task.apkFileName;
			File file = FileDeleter.createFile(dirPath, fileName);
			if (file != null && file.exists()) {
				HttpGet get = HttpUtils.createHttpGet(url);
				if (get != null) {
					HttpResponse response = HttpUtils.execute(context, get);
					if (response != null) {
						downloaded = HttpUtils.writeToFile(response, file, task);
					}
				}
				// The request is aborted after every attempt, whether it succeeded or failed,
				// releasing the connection.
				HttpUtils.abort(get);
			}
			// 下载成功后由下载回调继续处理
			if (downloaded) {
				return;
			}
			task.removeNotification();
		}
		// An invalid URL skips the notification entirely and finishes the task at once.
		task.notifyFinished();
	}
}
