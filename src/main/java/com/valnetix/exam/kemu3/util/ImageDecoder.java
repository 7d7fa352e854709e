/*
 * Turns picture bytes into a Bitmap and writes a Bitmap to name plus .png in
 * AreaActivity.examDirectory. The two static methods share no state.
 */
package com.valnetix.exam.kemu3.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnetix.exam.kemu3.AreaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes a question's picture and keeps a copy of it as a PNG file in AreaActivity.examDirectory.
 */
public class ImageDecoder {

	public static Bitmap decode(byte[] data, int length) {
		// Decodes only the first length bytes. BitmapFactory returns null when they do not form an
		// image.
		return BitmapFactory.decodeByteArray(data, 0, length);
	}

	public static void save(Bitmap bitmap, String name) {
		File dir = new File(AreaActivity.examDirectory);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
			// PNG is lossless, so BitmapFactory ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
