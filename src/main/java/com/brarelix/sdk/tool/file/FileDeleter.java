/*
 * Creates a fresh, empty file, making the folder chain first.
 */
package com.brarelix.sdk.tool.file;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public final class FileDeleter {

	/** Creates dir and an empty file name in it, replacing an old one; null on failure. */
	public static File createFile(String dir, String name) {
		File folder = new File(dir);
		// The result of mkdirs is ignored; if the folder is still missing, createNewFile throws
		// and the method returns null.
		folder.mkdirs();
		File file = new File(folder, name);
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			return null;
		}
		return file;
	}
}
