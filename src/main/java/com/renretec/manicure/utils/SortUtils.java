/*
 * Supplies comparators for sorting strings and files, and helpers that strip control characters,
 * spaces and characters 128 to 254. The string comparator drops leading special characters and
 * compares the first character that differs. Digits come first, then other characters up to 255,
 * then higher ones; characters of the same class go to the default-locale Collator. Any remaining
 * tie is broken by String.compareTo on the unfiltered strings.
 */
package com.renretec.manicure.utils;

import android.text.TextUtils;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

/**
 * 排序工具类
 *
 */
public class SortUtils {
	
	/**
	 * 字符串的比较算法
	 *
	 */
	public final static Comparator<String> getStrComparator() {
		return new Comparator<String>() {
					@Override
					public final int compare(String a, String b) {
						int result = 0;
						// If either argument is null the result is 0, so null compares equal to
						// everything.
						if (a != null && b != null) {
							if (!TextUtils.isEmpty(a)
									&& !TextUtils.isEmpty(b)) {
								//剔除前面的不可见字符
								result = compareString(filterHeadSpecialChars(a), filterHeadSpecialChars(b));
							}
							// A zero here, from an empty input or from strings that match after
							// filtering, is settled by code-point order. For example, " a" and "a"
							// both filter to "a", and compareTo then puts " a" first.
							if(result == 0){
								//最后一次比较,只要能分出大小
								result = a.compareTo(b);
							}
						}
						return result;
					}
				};
	}

	/**
	 * Orders files by lastModified, oldest first; a null on either side compares as equal.
	 */
	public final static Comparator<File> getFileTimeComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				int result = 0;
				if(lhs != null && rhs != null){
					if(lhs.lastModified() < rhs.lastModified()){
						result = -1;
					}else if(lhs.lastModified() > rhs.lastModified()){
						result = 1;
					}else{
						result = 0;
					}
				}
				return result;
			}
		};
	}
	

	/**
	 * 数字 < 字母\字符 < 中文
	 * 
	 */
	private final static int compareString(String a, String b) {
		// Returns 1 when b is a proper prefix of a, and 0 when a runs out first.
		int result = -1;
		Collator collator = Collator.getInstance();
		// For example, "a1" against "ab" skips the equal 'a'; then '1' is a digit and 'b' is not,
		// so the result is -1.
		for (int i = 0; i < a.length(); i++) {
			char ca = a.charAt(i);
			if (i >= b.length()) {
				return 1;
			}
			char cb = b.charAt(i);
			if (ca == cb) {
				continue;
			}
			// 是否包含中文
			// 字符码大于255视为中文
			boolean isACChinese = (((int) ca > 255 || (int) ca < 0) ? true
					: false);
			boolean isBCChinese = (((int) cb > 255 || (int) ca < 0) ? true
					: false);
			// 是否包含数字
			boolean isACNumber = (ca >= '0' && ca <= '9' ? true : false);
			boolean isBCNumber = (cb >= '0' && cb <= '9' ? true : false);

			if (isACNumber && !isBCNumber) {
				return result;
			}
			if (!isACNumber && isBCNumber) {
				return 1;
			}
			if (!isACChinese && isBCChinese) {
				return result;
			}
			if (isACChinese && !isBCChinese) {
				return 1;
			}
			// 以上不满足条件，自行提供算法比较
			return collator.compare(ca + "", cb + "");
		}
		return 0;

	}

	/**
	 * 开头为特殊字符时，筛除其中所有特殊字符；否则原样返回
	 */
	public static String filterHeadSpecialChars(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			int nAsciiCode = str.charAt(i);
			// Only a special first character starts filtering, and then every special character in
			// the string is removed, not just the leading run. For example, " a b" becomes "ab".
			if(i == 0 && !isSpecialASCII(nAsciiCode)){
				return str;
			}
			if (!isSpecialASCII(nAsciiCode)) {
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * 筛除特殊字符，包括空格
	 */
	public static String filterSpecialChars(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			int nAsciiCode = str.charAt(i);
			if (!isSpecialASCII(nAsciiCode)) {
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 是否是特殊ASCII：控制字符、空格及128-254之间的字符
	 * @return 特殊字符返回true
	 */
	private static boolean isSpecialASCII(int c) {
		// Special ranges are 0 to 32 (control characters and space) and 128 to 254. 255 and
		// everything above, including CJK characters, are kept.
		return (c >= 0 && c <= 32) || (c >= 128 && c <= 254);
	}
}
