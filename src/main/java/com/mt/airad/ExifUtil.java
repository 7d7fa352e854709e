/*
 * Maps the EXIF orientation tag to degrees. Flipped or transposed orientations give 0, and so does
 * an unreadable file, after the exception is logged.
 */
package com.mt.airad;

import android.media.ExifInterface;

import java.io.IOException;

final class ExifUtil {
	// The clockwise rotation (0, 90, 180, 270) that the picture's EXIF orientation asks for.
	static int readRotation(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			Logger.logException(e);
			return 0;
		}
	}
}
