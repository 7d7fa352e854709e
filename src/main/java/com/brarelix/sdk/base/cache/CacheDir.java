/*
 * Keeps one root shared by all SDK caches and builds subdirectory paths under it.
 */
package com.brarelix.sdk.base.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The SDK's file directories, under "ftad" in the app's own files dir once the app has started
 * (ApkProvider sets it): from API 29 an app may not write to the root of external storage.
 */
public final class CacheDir {

	/**
	 * Points to external storage until setRoot runs, so paths built before then point there.
	 */
	static File root = Environment.getExternalStorageDirectory();

	public static void setRoot(Context context) {
		root = context.getFilesDir();
	}

	public static String getFilePath(String sub) {
		File dir = new File(new File(root, "ftad"), sub);
		// mkdirs runs on every lookup, so the directory is made again if it was deleted.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
