/*
 * Runs one APK download-and-install job. configure reads the request bundle, and start hands the
 * transfer to a DownloadThread, which reports back through the DownloadListener methods to drive a
 * progress notification. When the download finishes, a stat is reported and startWatching finds
 * the package name, registers a PackageAddedReceiver with a 180-second TimeoutTask, and launches
 * the installer; if no package name can be found, a RetryTask ends the job after 10 seconds
 * instead. Install results arrive through onOpenSuccess and onOpenFailed, which send reports
 * through the subclass's reportEvent and call notifyFinished so the owning listener destroys the
 * task. DownloadThread, RetryTask and TimeoutTask read and write the package-private fields
 * directly.
 */
package com.brarelix.sdk.base.sys;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.cache.CacheDir;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.request.RequestParams;
import com.brarelix.sdk.base.task.TaskItem;
import com.brarelix.sdk.base.webcommand.EventParams;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.http.DownloadListener;
import com.brarelix.sdk.tool.system.PackageUtils;

import java.io.File;
import java.util.Timer;

/**
 * 下载任务
 * 
 */
public abstract class DownloadTask extends TaskBase implements PackageInstallListener, DownloadListener {

	final static String TAG = DownloadTask.class.getSimpleName();

	protected Context context;

	/**
	 * Set by DownloadThread before the transfer begins, and read again by startWatching to find
	 * the finished file in the "apk" cache directory.
	 */
	String apkFileName;
	String url;
	Notification notification;
	/**
	 * Read from the bundle and separate from notificationId below; callers skip it when it is -1,
	 * and cancelNotification also ignores 0, which getInt yields when the key is missing.
	 */
	int downloadNotiId;
	String title;

	private String packageName;
	private String clickStat;
	private String clickReport;
	private String publisherId;
	/**
	 * When true, startWatching records in installed whether the package was already present before
	 * the installer runs, and onOpenSuccess then skips its reports.
	 */
	private boolean checkInstall;
	private boolean installed;

	private PackageAddedReceiver packageReceiver;
	private Timer timer;

	/**
	 * totalLength comes from onTotalLength, narrowed from long to int; downloadedLength is
	 * overwritten on every progress callback.
	 */
	private int totalLength;
	private int downloadedLength;

	private boolean active = false;

	/**
	 * The id of the progress notification this task posts, taken from NotificationIdGenerator and
	 * also used as the PendingIntent request code; it stays 0 if the notification could not be
	 * built.
	 */
	int notificationId;

	/** 取消对应的下载通知 */
	void cancelNotification(int id) {
		// Ids of zero or below cancel nothing, so a bundle without "downloadnotiid" is harmless
		// here.
		if (id > 0) {
			Object o = context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (o != null && o instanceof NotificationManager) {
				NotificationManager nm = (NotificationManager) o;
				nm.cancel(id);
			}
		}
	}

	/**
	 * Two nulls count as equal and a single null as unequal: (null, null) gives true, ("a", null)
	 * gives false.
	 */
	private static boolean equalsNullSafe(String str1, String str2) {
		boolean result = false;
		if (str1 != null) {
			if (str2 != null) {
				result = str1.equals(str2);
			}
		} else {
			if (str2 == null) {
				result = true;
			}
		}
		return result;
	}

	/** 获取APK包名 */
	static String getApkName(String strUrl) {
		SdkLog.release();
		String apkname = null;
		if (StringUtils.isHttpUrl(strUrl)) {// 合法http url
			String strings[] = strUrl.split("/");
			if (strings != null && strings.length != 0) {
				apkname = "ftad" + strings[strings.length - 1];
				apkname = apkname.toLowerCase();
				if (apkname.indexOf('.') != -1) {
					if (apkname.endsWith("apk")) {
						return apkname;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		return apkname;
	}

	/** 上报统计事件 */
	private void reportStat(int eventType) {
		// Builds the publisher parameter (when there is one) plus "&" followed by the event
		// parameter, then sends it to clickStat through the subclass's reportEvent.
		String paramStr = "";
		String tmpStr = "";
		if (!TextUtils.isEmpty(publisherId)) {
			paramStr = RequestParams.buildPublisherParam(publisherId);
			paramStr += "&";
		}
		tmpStr = EventParams.buildEventParam(eventType);
		paramStr += tmpStr;
		reportEvent(new TaskItem("2", clickStat, paramStr, 0));
	}

	/** 显示下载通知 */
	static void showDownloadNotification(DownloadTask task) {
		Context context = task.context;
		Object o = context.getSystemService(Context.NOTIFICATION_SERVICE);
		int layoutID = StringUtils.getResourceId(context, "layout", "ftnotification");
		int iconID = StringUtils.getResourceId(context, "id", "ft_panel_icon");
		int picID = StringUtils.getResourceId(context, "id", "ft_panel_pic");
		int textID = StringUtils.getResourceId(context, "id", "ft_panel_down_title");
		if (layoutID == 0 || iconID == 0 || picID == 0 || textID == 0) {
		} else {
			if (o != null && o instanceof NotificationManager) {
				NotificationManager manager = (NotificationManager) o;
				task.notificationId = NotificationIdGenerator.nextNotificationId(context);

				/** init notification */
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0起通知须有渠道
					// From API 26 a notification needs a channel, so the low-importance
					// "ftdownload" channel is created before building.
					manager.createNotificationChannel(new NotificationChannel("ftdownload", "下载", NotificationManager.IMPORTANCE_LOW));
					task.notification = new Notification.Builder(context, "ftdownload").setSmallIcon(android.R.drawable.stat_sys_download).setTicker(task.title).build();
				} else {
					task.notification = new Notification(android.R.drawable.stat_sys_download, task.title, System.currentTimeMillis());
				}
				if (AppInfo.isNotificationSoundOn()) {
					task.notification.defaults = Notification.DEFAULT_SOUND;
				}
				// Auto-cancel plus a content intent that starts FtService without a task class
				// name, so a tap dismisses the notification and onStartCommand starts nothing.
				task.notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// Using notificationId as the request code keeps concurrent downloads' intents
				// apart; FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
				task.notification.contentIntent = PendingIntent.getService(context, task.notificationId, new Intent(context,
						FtService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// The icon and picture views are hidden, so only the title text and the progress
				// bar updated later remain visible.
				RemoteViews views = new RemoteViews(AppInfo.getPackageName(context), layoutID);
				views.setViewVisibility(iconID, View.GONE);
				views.setViewVisibility(picID, View.GONE);
				views.setTextViewText(textID, StringUtils.concat("正在下载：", task.title));// 正在下载：广告标题
				task.notification.contentView = views;
				manager.notify(task.notificationId, task.notification);
			}
		}
	}

	/** 取消下载通知 */
	final void removeNotification() {
		Object o = context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (o != null && o instanceof NotificationManager) {
			NotificationManager nm = (NotificationManager) o;
			nm.cancel(notificationId);
		}
	}

	/** 下载进度更新 */
	private void updateProgressNotification() {
		Context context = this.context;
		Object o = context.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = StringUtils.getResourceId(context, "id", "ft_panel_down_progress");
		if (id == 0) {
		} else {
			if (o != null && o instanceof NotificationManager) {
				NotificationManager manager = (NotificationManager) o;
				if (notification != null && notification.contentView != null) {
					notification.defaults = 0;
					// A determinate bar is shown while downloaded ≤ total; when the received
					// length exceeds the reported total, the bar switches to indeterminate.
					if (downloadedLength <= totalLength) {// 必须有长度
						notification.contentView.setProgressBar(id, totalLength, downloadedLength, false);// 进度条
					} else {// 无长度
						notification.contentView.setProgressBar(id, totalLength, downloadedLength, true);// 循环光标
					}
					manager.notify(notificationId, notification);
				}
			}
		}
	}

	/** 开始监听下载过程 */
	private void startWatching() {
		// Must match the path DownloadThread wrote to: the cache "apk" directory plus apkFileName.
		String apkFilePath = StringUtils.concat(CacheDir.getFilePath("apk"), File.separator, this.apkFileName);
		// With no package name from the bundle, the name is read from the downloaded archive's
		// manifest.
		if (TextUtils.isEmpty(packageName)) {
			PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
			if (archiveInfo != null) {
				packageName = archiveInfo.packageName;
			}
		}
		if (!TextUtils.isEmpty(packageName)) {
			/** 获取安装信息 */
			if (checkInstall) {
				PackageInfo packageInfo = null;
				try {
					packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
					if (packageInfo != null) {
						installed = true;
					} else {
						installed = false;
					}
				} catch (PackageManager.NameNotFoundException e) {
					installed = false;
				}
			}

			// The receiver and the timeout are set up once per task, so a later execute call only
			// relaunches the installer.
			if (packageReceiver == null) {
				packageReceiver = new PackageAddedReceiver();
				packageReceiver.addPendingPackage(packageName);
				packageReceiver.setListener(this);
				context.registerReceiver(packageReceiver, PackageAddedReceiver.createPackageFilter());
				timer = new Timer();
				// If no matching install broadcast arrives within 180000 ms, TimeoutTask finishes
				// the task.
				timer.schedule(new TimeoutTask(this), 180000L);// 3 minutes
			}
			PackageUtils.installApk(context, apkFilePath);
		} else {
			/** 获取包名失败 */
			timer = new Timer();
			timer.schedule(new RetryTask(this), 10000L);// 10s
		}
	}

	/**** TaskBase ****/
	@Override
	public final void start() {
		// The transfer runs on a separate thread, and every DownloadListener callback below
		// arrives on that thread.
		SdkLog.release();
		Thread t = new DownloadThread(this);
		t.start();// 线程开始
	}

	/**** TaskBase ****/

	/**** DownloadListener ****/
	@Override
	public final void onDownloadProgress(int downLength) {
		SdkLog.release();
		downloadedLength = downLength;

		// Throttles updates to one every 1000 ms at most, and only when the 50-step value changes:
		// with a total of 1,000,000 bytes, 300,000 received gives 300000*50/1000000 = 15.
		if ((System.currentTimeMillis() - lastProgressTime) > 1000) {// 限制进度为1s
			lastProgressTime = System.currentTimeMillis();
			if (downloadedLength <= totalLength) {// 正常len
				int percent = downLength * 50 / totalLength;
				if (percent != lastPercent) {
					lastPercent = percent;
					updateProgressNotification();
				}
			} else {// 无len
				int percent = downLength * 50 / totalLength;
				if (percent != lastPercent) {
					lastPercent = percent;
					updateProgressNotification();
				}
			}
		}
	}

	/**
	 * Both are only used by the throttle in onDownloadProgress.
	 */
	private int lastPercent = 0;
	private long lastProgressTime = 0L;

	@Override
	public final void onDownloadFinished() {
		SdkLog.release();
		removeNotification();
		reportStat(8);
		startWatching();
	}

	@Override
	public final void onDownloadFailed() {
		SdkLog.release();
		removeNotification();
		notifyFinished();
	}

	@Override
	public final void onTotalLength(long length) {
		SdkLog.release();
		totalLength = (int) length;
		updateProgressNotification();
	}

	/**** DownloadListener ****/

	/**** TaskBase ****/
	@Override
	public void configure(Context context, Bundle bundle) {
		this.context = context;
		if (bundle != null) {
			clickStat = bundle.getString("downloadclickstat");
			clickReport = bundle.getString("downloadclickreport");

			publisherId = bundle.getString("downloadclickpublisherid");
			title = bundle.getString("downloadtitle");// 设置下载通知标题，来自于广告标题
			url = bundle.getString("downloadurl");
			packageName = bundle.getString("downloadpkgname");
			downloadNotiId = bundle.getInt("downloadnotiid");

			checkInstall = bundle.getBoolean("checkpkginstall", false);
		}
	}

	/**** TaskBase ****/

	protected abstract void reportEvent(TaskItem taskItem);

	/*** PackageInstallListener ***/

	@Override
	public void onOpenFailed(String packageName) {
		SdkLog.release();
		if (!TextUtils.isEmpty(packageName) && packageName.equals(this.packageName)) {
			if (downloadNotiId != -1) {
				cancelNotification(downloadNotiId);
			}
			notifyFinished();
		}
		if (downloadNotiId != -1) {
			cancelNotification(downloadNotiId);
		}
	}

	@Override
	public boolean isSameAs(TaskBase task) {
		boolean result = false;
		if (task != null && task instanceof DownloadTask) {
			DownloadTask other = (DownloadTask) task;
			String otherClickStat = other.clickStat;
			String otherClickReport = other.clickReport;
			String otherPublisherId = other.publisherId;
			String title = other.title;
			String url = other.url;
			boolean otherCheckInstall = other.checkInstall;

			result = equalsNullSafe(clickStat, otherClickStat);
			if (!result) {
				return result;
			}
			result = equalsNullSafe(clickReport, otherClickReport);
			if (!result) {
				return result;
			}
			result = equalsNullSafe(publisherId, otherPublisherId);
			if (!result) {
				return result;
			}
			result = equalsNullSafe(this.title, title);
			if (!result) {
				return result;
			}
			result = equalsNullSafe(this.url, url);
			if (!result) {
				return result;
			}
			result = (checkInstall == otherCheckInstall);
			if (!result) {
				return result;
			}
			result = true;
		}
		return result;
	}

	@Override
	public void onOpenSuccess(String packageName) {
		SdkLog.release();
		if (!TextUtils.isEmpty(packageName) && packageName.equals(this.packageName)) {
			if (!installed) {
				reportStat(7);
				if (!TextUtils.isEmpty(publisherId)) {
					if (StringUtils.isHttpUrl(clickReport)) {
						String paramStr = RequestParams.buildPublisherParam(publisherId);
						reportEvent(new TaskItem("2", clickReport, paramStr, 0));
					}
				}
			}
			if (downloadNotiId != -1) {
				cancelNotification(downloadNotiId);
			}
			notifyFinished();
		}
		if (downloadNotiId != -1) {
			cancelNotification(downloadNotiId);
		}
	}

	/*** PackageInstallListener ***/

	/*** TaskBase ***/
	@Override
	public final boolean execute() {
		startWatching();
		return true;
	}

	@Override
	public final void destroy() {
		if (context != null) {
			if (packageReceiver != null) {
				context.unregisterReceiver(packageReceiver);
			}
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		SdkLog.release();
	}

	/*** TaskBase ***/
}
