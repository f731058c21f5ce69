/*
 * Converts bytes to and from a 64-symbol text form in which each 3 input bytes become 4 symbols,
 * with padding when the input length is not a multiple of 3. encode indexes ALPHABET with 6-bit
 * groups. The decoders drop every symbol that is neither '=' nor mapped by DECODE_TABLE, size the
 * output from the trailing padding, decode all groups but the last in a loop, then decode the last
 * group by its padding case. decode and encodeToString go through UTF-8 and return null for null
 * input.
 */
package com.renretec.manicure.codec;

import java.io.UnsupportedEncodingException;

public class Base64 {
	private static final String CHARSET = "UTF-8";

	private static final byte[] ALPHABET = { 0x41, 0x42, 0x43, 0x44, 0x45,
			0x46, 0x47, 0x48, 0x49, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F, 0x50,
			0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5A, 0x61,
			0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6A, 0x6B, 0x6C,
			0x6D, 0x6E, 0x6F, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x77,
			0x78, 0x79, 0x7A, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
			0x38, 0x39, 0x2B, 0x2F };

	/**
	 * Maps a 7-bit symbol code to its 6-bit value; each code not set below stays 0xFF, which reads
	 * as -1 in a Java byte, and that is what isBase64Char tests for.
	 */
	private static final byte[] DECODE_TABLE = new byte[128];

	static {
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = (byte) 0xFF;
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '0'; i <= '9'; i++) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
	}

	/**
	 * 将base64字符串解码为原始数据
	 */
	public static byte[] decode(String str) {
		byte[] result = null;
		// Returns null when str is null or UTF-8 is unavailable; otherwise the UTF-8 bytes go
		// through decodeBytes.
		try {
			if (null != str)
				result = decodeBytes(str.getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将原始数据编码为base64字符串
	 */
	public static String encodeToString(byte[] data) {
		String result = null;
		if (null != data) {
			data = encode(data);
			try {
				result = new String(data, CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 将原始数据编码为base64编码
	 */
	public static byte[] encode(byte[] raw) {
		byte[] encoded = null;
		// Four symbols per started 3-byte group: 6 bytes give 8, 5 bytes give (5/3+1)*4 = 8 with
		// padding, and an empty array gives an empty result.
		int remainder = raw.length % 3;
		if (remainder == 0) {
			encoded = new byte[raw.length * 4 / 3];
		} else {
			encoded = new byte[(raw.length / 3 + 1) * 4];
		}
		int i = 0;
		int p = 0;
		// Covers only complete 3-byte groups; the 1 or 2 leftover bytes go into the last 4 slots
		// via the switch, and masking with 0xFF turns signed bytes into 0..255 before shifting.
		for (; i < raw.length - (remainder); i += 3, p += 4) {
			int a = raw[i] & 0xFF;
			int b = raw[i + 1] & 0xFF;
			int c = raw[i + 2] & 0xFF;
			encoded[p] = ALPHABET[a >>> 2 & 0x3F];
			// & binds tighter than |, so the final & 0x3F keeps the low 2 bits of a followed by
			// the high 4 bits of b.
			encoded[p + 1] = ALPHABET[((a << 4) | (b >>> 4) & 0xF) & 0x3F];
			encoded[p + 2] = ALPHABET[((b << 2) | (c >>> 6) & 3) & 0x3F];
			encoded[p + 3] = ALPHABET[c & 0x3F];
		}

		// One leftover byte fills two symbols plus two padding bytes; two leftover bytes fill
		// three symbols plus one padding byte; remainder 0 needs nothing here.
		switch (remainder) {
		case 1:
			int a = raw[raw.length - 1] & 0xFF;
			encoded[encoded.length - 4] = ALPHABET[a >>> 2 & 0x3F];
			encoded[encoded.length - 3] = ALPHABET[a << 4 & 0x3F];
			encoded[encoded.length - 2] = 0x3D;
			encoded[encoded.length - 1] = 0x3D;
			break;
		case 2:
			a = raw[raw.length - 2] & 0xFF;
			int b = raw[raw.length - 1] & 0xFF;
			encoded[encoded.length - 4] = ALPHABET[a >>> 2 & 0x3F];
			encoded[encoded.length - 3] = ALPHABET[((a << 4) | (b >>> 4) & 0xF) & 0x3F];
			encoded[encoded.length - 2] = ALPHABET[b << 2 & 0x3F];
			encoded[encoded.length - 1] = 0x3D;
		}
		return encoded;
	}

	/**
	 * 将base64编码的字节解码为原始数据，忽略无效数据
	 */
	public static byte[] decodeBytes(byte[] encoded) {
		byte[] raw = null;
		byte[] stripedData = stripInvalid(encoded);
		// Expects at least one full 4-symbol group after stripping; each trailing '=' removes one
		// output byte, so 8 symbols ending in '==' give (8/4-1)*3+1 = 4 bytes.
		if (stripedData[stripedData.length - 2] == '=') {
			// last two bytes are padding
			raw = new byte[((stripedData.length / 4) - 1) * 3 + 1];
		} else if (stripedData[stripedData.length - 1] == '=') {
			// last byte is padding
			raw = new byte[((stripedData.length / 4) - 1) * 3 + 2];
		} else {
			raw = new byte[((stripedData.length / 4)) * 3];
		}
		int i = 0;
		int p = 0;
		// Stops before the final group, whose symbols may be padding; with exactly 4 symbols the
		// loop does not run.
		for (; i < stripedData.length - 4; i += 4, p += 3) {
			byte a = DECODE_TABLE[stripedData[i]];
			byte b = DECODE_TABLE[stripedData[i + 1]];
			byte c = DECODE_TABLE[stripedData[i + 2]];
			byte d = DECODE_TABLE[stripedData[i + 3]];
			// The (byte) cast drops bits shifted above 8, so this keeps a's 6 bits and b's top 2,
			// the next line b's low 4 and c's top 4, and the third c's low 2 and all of d.
			raw[p] = (byte) ((a << 2) | (b >> 4));
			raw[p + 1] = (byte) ((b << 4) | (c >> 2));
			raw[p + 2] = (byte) ((c << 6) | d);
		}
		if (stripedData[stripedData.length - 2] == '=') {
			// last two bytes are padding
			byte a = DECODE_TABLE[stripedData[stripedData.length - 4]];
			byte b = DECODE_TABLE[stripedData[stripedData.length - 3]];
			raw[raw.length - 1] = (byte) ((a << 2) | (b >> 4));
		} else if (stripedData[stripedData.length - 1] == '=') {
			// last byte is padding
			byte a = DECODE_TABLE[stripedData[stripedData.length - 4]];
			byte b = DECODE_TABLE[stripedData[stripedData.length - 3]];
			byte c = DECODE_TABLE[stripedData[stripedData.length - 2]];
			raw[raw.length - 2] = (byte) ((a << 2) | (b >> 4));
			raw[raw.length - 1] = (byte) ((b << 4) | (c >> 2));
		} else {
			byte a = DECODE_TABLE[stripedData[stripedData.length - 4]];
			byte b = DECODE_TABLE[stripedData[stripedData.length - 3]];
			byte c = DECODE_TABLE[stripedData[stripedData.length - 2]];
			byte d = DECODE_TABLE[stripedData[stripedData.length - 1]];
			raw[raw.length - 3] = (byte) ((a << 2) | (b >> 4));
			raw[raw.length - 2] = (byte) ((b << 4) | (c >> 2));
			raw[raw.length - 1] = (byte) ((c << 6) | d);
		}
		return raw;
	}

	/**
	 * 根据解码表将base64编码转为原始数据，忽略无效数据
	 */
	public static byte[] decodeLenient(String encoded) {
		byte[] raw = null;
		// Repeats decodeBytes step for step, but reads the String's chars directly instead of
		// UTF-8 bytes.
		String stripedData = stripInvalidChars(encoded);
		if (stripedData.charAt(stripedData.length() - 2) == '=') {
			// last two bytes are padding
			raw = new byte[((stripedData.length() / 4) - 1) * 3 + 1];
		} else if (stripedData.charAt(stripedData.length() - 1) == '=') {
			// last byte is padding
			raw = new byte[((stripedData.length() / 4) - 1) * 3 + 2];
		} else {
			raw = new byte[((stripedData.length() / 4)) * 3];
		}
		int i = 0;
		int p = 0;
		for (; i < stripedData.length() - 4; i += 4, p += 3) {
			byte a = DECODE_TABLE[stripedData.charAt(i)];
			byte b = DECODE_TABLE[stripedData.charAt(i + 1)];
			byte c = DECODE_TABLE[stripedData.charAt(i + 2)];
			byte d = DECODE_TABLE[stripedData.charAt(i + 3)];
			raw[p] = (byte) ((a << 2) | (b >> 4));
			raw[p + 1] = (byte) ((b << 4) | (c >> 2));
			raw[p + 2] = (byte) ((c << 6) | d);
		}
		if (stripedData.charAt(stripedData.length() - 2) == '=') {
			// last two bytes are padding
			byte a = DECODE_TABLE[stripedData.charAt(stripedData.length() - 4)];
			byte b = DECODE_TABLE[stripedData.charAt(stripedData.length() - 3)];
			raw[raw.length - 1] = (byte) ((a << 2) | (b >> 4));
		} else if (stripedData.charAt(stripedData.length() - 1) == '=') {
			// last byte is padding
			byte a = DECODE_TABLE[stripedData.charAt(stripedData.length() - 4)];
			byte b = DECODE_TABLE[stripedData.charAt(stripedData.length() - 3)];
			byte c = DECODE_TABLE[stripedData.charAt(stripedData.length() - 2)];
			raw[raw.length - 2] = (byte) ((a << 2) | (b >> 4));
			raw[raw.length - 1] = (byte) ((b << 4) | (c >> 2));
		} else {
			byte a = DECODE_TABLE[stripedData.charAt(stripedData.length() - 4)];
			byte b = DECODE_TABLE[stripedData.charAt(stripedData.length() - 3)];
			byte c = DECODE_TABLE[stripedData.charAt(stripedData.length() - 2)];
			byte d = DECODE_TABLE[stripedData.charAt(stripedData.length() - 1)];
			raw[raw.length - 3] = (byte) ((a << 2) | (b >> 4));
			raw[raw.length - 2] = (byte) ((b << 4) | (c >> 2));
			raw[raw.length - 1] = (byte) ((c << 6) | d);
		}
		return raw;
	}

	private static byte[] stripInvalid(byte[] data) {
		byte[] temp = new byte[data.length];
		int n = 0;
		for (int i = 0; i < data.length; i++) {
			if (isBase64Char(data[i])) {
				temp[n++] = data[i];
			}
		}
		byte[] stripedData = new byte[n];
		System.arraycopy(temp, 0, stripedData, 0, n);
		return stripedData;
	}

	private static String stripInvalidChars(String encoded) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0, n = encoded.length(); i < n; i++) {
			if (isBase64Char((byte) encoded.charAt(i))) {
				sb.append(encoded.charAt(i));
			}
		}
		return sb.toString();
	}

	private static boolean isBase64Char(byte ch) {
		// Bytes are signed, so ch >= 0 rejects anything above 0x7F before it indexes the table;
		// '=' is accepted separately because DECODE_TABLE leaves it at -1.
		return ch == '=' || (ch >= 0 && ch < 128 && DECODE_TABLE[ch] != -1);
	}

}
