/*
 * Static helpers for null-tolerant string checks, lowercase hex encoding and regex format checks.
 * Each pattern is compiled once and must match the whole string.
 */
package com.renretec.manicure.util;

import java.util.regex.Pattern;

/**
 * 字符串工具：空值处理、十六进制、数字/id/用户名格式检查
 */
public class StringUtils3 {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
	/** 字母、数字和汉字 */
	private static final Pattern ENGLISH_OR_CHINESE = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5]+");

	private StringUtils3() {
	}

	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * 字节数组转小写十六进制，每个字节两位
	 */
	public static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask removes sign extension: byte -1 gives (-1 >> 4) & 0x0f = 15 and -1 & 0x0f =
			// 15, so "ff"; an empty array gives "".
			builder.append(HEX_DIGITS[(b >> 4) & 0x0f]);
			builder.append(HEX_DIGITS[b & 0x0f]);
		}
		return builder.toString();
	}

	/**
	 * 全部是数字(至少一位)
	 */
	public static boolean isNumeric(String value) {
		// matches() needs the whole string, so "12a" and "" fail; null returns false instead of
		// throwing.
		return value != null && NUMERIC.matcher(value).matches();
	}

	/**
	 * 门店等的id：非空且全为数字
	 */
	public static boolean isValidId(String id) {
		return isNumeric(id);
	}

	/**
	 * 只含字母、数字和汉字
	 */
	public static boolean isAllEnglishOrChinese(String value) {
		// Spaces, underscores and punctuation fail; an empty string fails too, since the pattern
		// needs at least one character.
		return value != null && ENGLISH_OR_CHINESE.matcher(value).matches();
	}
}
