package com.brarelix.sdk.tool.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps from the app's assets, "dir/file".
 */
public final class AssetLoader {

	/** The decoded asset, or null when it is missing. */
	public static Bitmap loadBitmap(Context context, String dir, String file) {
		// The stream is closed in finally, even if decoding throws; a missing asset gives null
		// through the IOException.
		try {
			InputStream in = context.getAssets().open(dir + "/" + file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap scale(Bitmap bitmap, float zoom) {
		if (bitmap == null) {
			return null;
		}
		// Each side is at least 1 px, because a scaled size of 0 would make createScaledBitmap
		// throw; 3 px at zoom 0.2 gives 1.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * zoom)),
				Math.max(1, (int) (bitmap.getHeight() * zoom)), true);
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
