/*
 * Two static calls share one file naming rule: saveBitmap keeps downloaded bytes and loadBitmap
 * decodes them later. Files hold the original bytes, not a re-encoded bitmap, so a load decodes
 * the same data as the first decode.
 */
package com.brarelix.sdk.base.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarelix.sdk.base.webcommand.ImageNameHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Ad images kept as files in CacheDir "image", named by ImageNameHelper with the URL's hash as
 * prefix. URLs without an image name are decoded but not kept.
 */
public final class ImageCache {

	private static File fileFor(String url) {
		// A null name from ImageNameHelper turns off both storing and loading for that URL.
		String name = ImageNameHelper.getImageName(url, Integer.toHexString(url.hashCode()));
		return name == null ? null : new File(CacheDir.getFilePath("image"), name);
	}

	/** The stored bitmap, or null on a miss. */
	public static Bitmap loadBitmap(String url) {
		File file = fileFor(url);
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Decodes the data and stores it when it is an image; null data or no image gives null. */
	public static Bitmap saveBitmap(String url, byte[] data) {
		if (data == null) {
			return null;
		}
		// Decoding first means only data that is an image gets written; bytes that fail to decode
		// return null and leave no file.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		File file = fileFor(url);
		if (bitmap != null && file != null) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			} catch (IOException e) {
				// A failed write removes the partial file so a later load does not decode it; the
				// decoded bitmap is still returned.
				file.delete();
			}
		}
		return bitmap;
	}
}
