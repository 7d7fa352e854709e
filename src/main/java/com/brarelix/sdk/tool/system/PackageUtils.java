/*
 * Builds intents and starts activities from a context: either the installer for a downloaded APK,
 * addressed through ApkProvider's content URI, or an installed app's launcher activity. Both add
 * FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start them.
 */
package com.brarelix.sdk.tool.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Installs a downloaded APK and opens installed apps.
 */
public final class PackageUtils {

	/** Opens the system installer for the APK, handed over through ApkProvider. */
	public static boolean installApk(Context context, String apkPath) {
		File file = new File(apkPath);
		// Only existence is checked here, but the file must also lie in the apk folder that
		// ApkProvider reads from.
		if (!file.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(ApkProvider.uriFor(context, file), "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI that ApkProvider serves.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
		return true;
	}

	/** Starts the app's launcher activity; false when it has none. */
	public static boolean openApp(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
