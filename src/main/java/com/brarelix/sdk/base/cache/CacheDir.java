package com.brarelix.sdk.base.cache;

import android.os.Environment;

import java.io.File;

/**
 * The SDK's file directories, under "ftad" on external storage.
 */
public final class CacheDir {

	public static String getFilePath(String sub) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), "ftad"), sub);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
