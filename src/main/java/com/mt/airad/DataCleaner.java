/*
 * Deletes the files directly inside the temp directory that CameraHandler writes to. A missing
 * directory makes listFiles return null, and nothing happens.
 */
package com.mt.airad;

import android.os.Environment;

import java.io.File;

// Deletes the SDK's temporary files (the camera picture).
final class DataCleaner {
	static void clear() {
		File[] files = new File(Environment.getExternalStorageDirectory() + "/Android/data/.airAD/tempFile/").listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
