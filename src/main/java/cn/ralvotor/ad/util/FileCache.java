/*
 * Reads and writes files in the app's cache directory by file name; ImageAdView writes downloaded
 * images here and later reads them back. Both stream methods are static, so the lazily created
 * singleton carries no state.
 */
package cn.ralvotor.ad.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileCache {
	private static FileCache instance;

	public static FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/**
	 * Returns null, after logging, when the file cannot be opened; the caller owns the returned
	 * stream and must close it.
	 */
	public static InputStream openCacheStream(final Context context,
			final String fileName) {
		final File folder = context.getCacheDir();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(folder.getPath() + "/" + fileName);
		} catch (final FileNotFoundException fnfe) {
			Logger.error(fnfe.toString());
		}
		return fis;
	}

	/**
	 * Copies is into the named cache file in 128-byte chunks, replacing any earlier file. Errors
	 * are logged rather than thrown, and is is closed in finally, so callers must not reuse it.
	 */
	public static void writeCacheStream(final Context context,
			final String fileName, final InputStream is) {
		FileOutputStream fos = null;
		try {
			final File folder = context.getCacheDir();
			final File file = new File(folder, fileName);
			fos = new FileOutputStream(file);
			final byte[] buffer = new byte[128];
			int read;
			while ((read = is.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
		} catch (final Exception e) {
			Logger.error(e.toString());
		} finally {
			try {
				is.close();
				if (fos != null) {
					fos.close();
				}
			} catch (final IOException e) {
				Logger.error(e.toString());
			}
		}
	}

}
