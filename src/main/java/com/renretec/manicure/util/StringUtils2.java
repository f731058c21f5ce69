/*
 * Factory for the string and file comparators, plus the character rules they rely on.
 * compareNatural decides at the first differing character. Characters in 0x00–0x20 or 0x80–0xFE
 * count as control characters for the two removal methods.
 */
package com.renretec.manicure.util;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

public class StringUtils2 {

	public static final Comparator<String> stringComparator() {
		Comparator<String> c = new StringComparator();
		return c;
	}

	public static final Comparator<File> fileComparator() {
		Comparator<File> c = new FileTimeComparator();
		return c;
	}

	/**
	 * Walks str1 until a character differs: digits sort before non-digits, then characters above
	 * 255 before those in 0–255, and otherwise Collator decides on the single pair, so "a1" vs
	 * "ab" gives -1. When str1 runs past str2 the result is -1, so "abc" sorts before "ab". When
	 * str2 is longer with the same prefix the result is 0, and the caller's fallback decides.
	 */
	static final int compareNatural(String str1, String str2) {
		int result = 0;
		Collator collator = Collator.getInstance();
		for (int i = 0; i < str1.length(); i++) {
			char c1 = str1.charAt(i);

			if (i >= str2.length()) {
				result = -1;
				break;
			} else {
				char c2 = str2.charAt(i);
				if (c1 == c2) {
					continue;
				} else {
					boolean isEng1 = false;
					boolean isEng2 = false;
					boolean isNum1 = false;
					boolean isNum2 = false;

					isEng1 = !(c1 <= 255 && c1 >= 0);
					isEng2 = !(c2 <= 255 && c1 >= 0);

					isNum1 = (c1 >= '0' && c1 <= '9');
					isNum2 = (c2 >= '0' && c2 <= '9');
					if (isNum1 && !isNum2) {
						result = -1;
					} else if (!isNum1 && isNum2) {
						result = 1;
					} else if (isEng1 && !isEng2) {
						result = -1;
					} else if (!isEng1 && isEng2) {
						result = 1;
					} else {
						result = collator.compare(c1 + "", c2 + "");
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * If the first character is not a control character, the input is returned unchanged;
	 * otherwise every control character in the string is removed, not only leading ones: "\tA B"
	 * gives "AB".
	 */
	public static String removeLeadingControlChars(String value) {
		StringBuffer retValue = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// 如果第一个字符不是控制字符，直接跳出
			if (i == 0 && !isControlChar(c)) {
				return value;
			}
			if (!isControlChar(c)) {
				retValue.append(value.charAt(i));
			}
		}
		return retValue.toString();
	}

	public static String removeControlChars(String value) {
		StringBuffer retValue = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			if (!isControlChar(value.charAt(i))) {
				retValue.append(value.charAt(i));
			}
		}
		return retValue.toString();
	}

	/**
	 * Space counts as a control character, as does most of the 0x80 range; 0xFF does not.
	 */
	private static boolean isControlChar(int unit) {
		boolean justDont = (unit >= 0x00 && unit <= 0x20)
				|| (unit >= 0x80 && unit <= 0xFE);
		return justDont;
	}
}
