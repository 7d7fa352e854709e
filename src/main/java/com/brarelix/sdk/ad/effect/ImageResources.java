/*
 * Draws solid-colour bitmaps at the device density instead of loading image files, so the banner
 * needs no drawable resources.
 */
package com.brarelix.sdk.ad.effect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Banner art made in code: plain squares for the close button and the corner icon, and the text
 * banner's background colours.
 */
public final class ImageResources {

	private static Bitmap square(Context context, int dp, int color) {
		// Converts dp to pixels with truncation: 10 dp at density 2.625 gives 26 px. Each call
		// allocates a new bitmap that the caller owns.
		int size = (int) (dp * context.getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** The banner's close button, top right. */
	public static Bitmap closeButtonBitmap(Context context) {
		return square(context, 20, 0xCC444444);
	}

	/** The small ad mark, bottom right of image and text banners. */
	public static Bitmap getCloseIcon(Context context) {
		return square(context, 10, 0x99FFFFFF);
	}

	/** Top to bottom colours behind a text banner. */
	public static int[] getGradientColors() {
		return new int[] { 0xFF2F5F8F, 0xFF16324F };
	}
}
