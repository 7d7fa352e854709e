/*
 * Watches package-added broadcasts for a list of package names. When a listed package is
 * installed, it tries to open the app, tells the listener whether that succeeded, and then stops
 * watching that name. DownloadTask registers one receiver per task with a single pending name.
 */
package com.brarelix.sdk.base.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.system.PackageUtils;

import java.util.ArrayList;

/**
 * 程序安装广播接收器
 * 
 */
public final class PackageAddedReceiver extends BroadcastReceiver {

	private PackageInstallListener listener;

	private final ArrayList pendingPackages = new ArrayList(5);

	/**
	 * 创建程序安装事件过滤器
	 * 
	 * @return
	 */
	public static final IntentFilter createPackageFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a "package:" data URI, so the filter has to accept that
		// scheme or nothing is delivered.
		filter.addDataScheme("package");
		return filter;
	}

	/**
	 * 设置结果监听器
	 * 
	 * @param l
	 */
	public final void setListener(PackageInstallListener l) {
		listener = l;
	}

	/**
	 * 添加监视的包名
	 * 
	 * @param packageName
	 */
	public final void addPendingPackage(String packageName) {
		pendingPackages.add(packageName);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

			// The data string has the form "package:<name>"; substring(8) removes the
			// eight-character prefix, so "package:com.example.game" becomes "com.example.game".
			String packageName = intent.getDataString();
			if (!TextUtils.isEmpty(packageName) && packageName.length() > 8) {
				packageName = packageName.substring(8);

				if (!TextUtils.isEmpty(packageName)) {
					String tempPackageName;
					for (int i = 0; i < pendingPackages.size(); i++) {
						tempPackageName = (String) pendingPackages.get(i);
						if (!TextUtils.isEmpty(tempPackageName)) {
							if (packageName.equals(tempPackageName)) {
								if (PackageUtils.openApp(context, packageName)) {
									if (listener != null) {
										listener.onOpenSuccess(tempPackageName);
									}
								} else {
									if (listener != null) {
										listener.onOpenFailed(tempPackageName);
									}
								}
								// The matched name is removed and i is pushed past the end so the
								// loop stops; any duplicate copies of the name stay pending.
								pendingPackages.remove(i);
								i = pendingPackages.size() + 10;
							}
						}
					}
				}
			}

			SdkLog.pause();
		}
	}
}
