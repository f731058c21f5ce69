/*
 * Text helpers for logging JSON: formatJson re-indents a compact JSON string with tabs, and
 * wrapWithBanner frames any text between star and begin or end lines.
 */
package com.renretec.manicure.util;

public class JsonFormatter {
	/**
	 * Works character by character without tracking quoted strings, so braces, brackets or commas
	 * inside values are broken onto new lines too.
	 */
	public static String formatJson(String str) {
		StringBuffer result = new StringBuffer();

		// i is the current nesting depth and sets how many tabs start each new line.
		int i = 0;
		for (int index = 0; index < str.length(); index++) {
			char ch = str.charAt(index);
			// A character right after a newline gets depth tabs first; e.g. {"a":1} becomes {,
			// newline, tab "a":1, newline, }.
			if (i > 0 && '\n' == result.charAt(result.length() - 1)) {
				result.append(indent(i));
			}

			switch (ch) {
			case '[':
			case '{':
				result.append(ch + "\n");
				i++;
				break;
			case ',':
				result.append(ch + "\n");
				break;
			case ']':
			case '}':
				// A closing bracket goes on its own line, one level less indented than the content
				// before it.
				result.append("\n");
				i--;
				result.append(indent(i));
				result.append(ch);
				break;
			default:
				result.append(ch);
			}

		}

		return result.toString();
	}

	/**
	 * Returns number tabs; zero or a negative count gives an empty string.
	 */
	private static String indent(int number) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < number; i++) {
			result.append("\t");
		}

		return result.toString();
	}

	/**
	 * Every line ends with the system line separator; json is inserted as is, so callers format it
	 * first.
	 */
	public static String wrapWithBanner(String json) {
		StringBuffer resultBuf = new StringBuffer();

		StringBuffer star1 = new StringBuffer(
				"************************************************************************************");
		star1.append(System.getProperty("line.separator"));
		resultBuf.append(star1);

		StringBuffer begin = new StringBuffer("======================  begin  ========================");
		begin.append(System.getProperty("line.separator"));
		resultBuf.append(begin);

		StringBuffer star2 = new StringBuffer(
				"***********************************************************************************");
		star2.append(System.getProperty("line.separator"));
		resultBuf.append(star2);

		StringBuffer body = new StringBuffer(json);
		body.append(System.getProperty("line.separator"));
		resultBuf.append(body);

		StringBuffer star3 = new StringBuffer(
				"***********************************************************************************");
		star3.append(System.getProperty("line.separator"));
		resultBuf.append(star3);

		StringBuffer end = new StringBuffer("======================  end  =========================");
		end.append(System.getProperty("line.separator"));
		resultBuf.append(end);

		StringBuffer star4 = new StringBuffer(
				"***********************************************************************************");
		star4.append(System.getProperty("line.separator"));
		resultBuf.append(star4);

		return resultBuf.toString();
	}

}
