package com.ad.banner;

import java.io.File;
import java.util.Comparator;

/**
 *  Comparator file.
 */

public final class FileAgeComparator implements Comparator {

	/**
	 * From the file to compare.
	 * 
	 * @param lhs
	 *            file1.
	 * @param rhs
	 *            file2.
	 * @return int positive represent file1 is newer.
	 */
	public final int compare(Object lhs, Object rhs) {
		File file1 = (File) lhs;
		File file2 = (File) rhs;
		if (file1 == null && file2 == null) {
			return 0;
		}
		// Ascending by lastModified, so the oldest files sort first.
		return Long.compare(file1.lastModified(), file2.lastModified());
	}
}
