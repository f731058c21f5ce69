/*
 * Orders files by last-modified time, oldest first; a null on either side, or equal times,
 * compares as 0.
 */
package com.renretec.manicure.util;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator<File> {
	@Override
	public int compare(File file, File file2) {
		int result = compareByModified(file, file2);
		return result;
	}

	public int compareByModified(File file, File file2) {
		int ret = 0;
		if (file == null || file2 == null) {
			return 0;
		}
		if (file.lastModified() < file2.lastModified()) {
			ret = -1;
		} else if (file.lastModified() > file2.lastModified()) {
			ret = 1;
		}
		return ret;
	}
}
