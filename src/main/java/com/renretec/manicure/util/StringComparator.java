/*
 * Strips leading control characters and compares with StringUtils2.compareNatural, falling back to
 * plain compareTo when that gives 0; a null on either side compares equal.
 */
package com.renretec.manicure.util;

import android.text.TextUtils;

import java.util.Comparator;

class StringComparator implements Comparator<String> {

	@Override
	public int compare(String str1, String str2) {
		int result = compareStrings(str1, str2);
		return result;
	}

	public final int compareStrings(String str, String str2) {
		int ret = 0;
		if (str == null || str2 == null) {
			return 0;
		}

		// Empty strings skip the natural step and fall through to compareTo.
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
			String find = StringUtils2.removeLeadingControlChars(str);
			String findStr = StringUtils2.removeLeadingControlChars(str2);
			ret = StringUtils2.compareNatural(find, findStr);
		}
		if (ret == 0) {
			ret = str.compareTo(str2);
		}
		return ret;
	}
}
