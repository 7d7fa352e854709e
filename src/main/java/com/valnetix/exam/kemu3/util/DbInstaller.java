/*
 * Checks for a file under the external storage root and copies an InputStream into dir/fileName
 * there.
 */
package com.valnetix.exam.kemu3.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the bundled database; paths are relative to the external storage root, where
 * ChapterDatabase opens it.
 */
public class DbInstaller {

	public boolean exists(String path) {
		return new File(Environment.getExternalStorageDirectory(), path).exists();
	}

	public void install(String dir, String fileName, InputStream in) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		// mkdirs creates any missing parent folders and does nothing when they already exist.
		folder.mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(folder, fileName));
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at the end of the stream, which ends the loop. The fixed 8192-byte
			// buffer keeps memory use constant whatever the file size.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
