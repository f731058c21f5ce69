/*
 * Computes MD5 digests of strings and byte arrays and renders them as hex, either with hexDigest's
 * own two-digits-per-byte formatting or through StringUtils3.toHexString; each call obtains a
 * fresh MessageDigest.
 */
package com.renretec.manicure.codec;

import com.renretec.manicure.util.StringUtils3;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	/**
	 * 根据UTF-8编码方式将字符串转为字节数组，再计算MD5摘要。
	 */
	public static String md5Hex(String data) {
		String md5Data = null;
		try {
			if (data != null) {
				md5Data = hexDigest(data.getBytes("UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5Data;
	}

	private Md5() {
	}

	/**
	 * Computes the MD5 digest of the specified byte array.
	 * 
	 * @param data
	 *            byte array
	 * @return Hex-encoded MD5 digest
	 */
	private static synchronized String hexDigest(byte[] data) {
		byte[] digest;

		try {
			MessageDigest digestGenerator = MessageDigest.getInstance("MD5");
			digestGenerator.update(data);
			digest = digestGenerator.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		int len = digest.length;
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < len; i++) {
			// OR-ing with 0xFFFFFF00 gives a negative int whose hex form always has 8 digits, so
			// substring(6) keeps exactly two with a leading zero: 0x0A becomes ffffff0a, then 0a.
			String hex = Integer.toHexString((digest[i] & 0xff) | 0xFFFFFF00)
					.substring(6);
			builder.append(hex);
		}

		return builder.toString();
	}

	static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] digest2(byte[] bytes) {
		return newDigest().digest(bytes);
	}

	public static byte[] digestString(String str) {
		// Uses the platform default charset, unlike md5Hex's UTF-8, so non-ASCII strings can hash
		// differently.
		return digest2(str.getBytes());
	}

	public static String md5HexOfBytes(byte[] bytes) {
		return StringUtils3.toHexString(digest2(bytes));
	}

	public static String md5HexOfString(String str) {
		return StringUtils3.toHexString(digestString(str));
	}
}
