package com.ad.banner;

import java.io.File;
import java.util.Comparator;

/**
 *  Comparator file.
 */

public final class FileAgeComparator implements Comparator<File> {

	/**
	 * From the file to compare.
	 * 
	 * @param file1
	 *            file1.
	 * @param file2
	 *            file2.
	 * @return int positive represent file1 is newer.
	 */
	public final int compare(File file1, File file2) {
		if (file1 == null && file2 == null) {
			return 0;
		}
		// Ascending by lastModified, so the oldest files sort first.
		return Long.compare(file1.lastModified(), file2.lastModified());
	}
}
