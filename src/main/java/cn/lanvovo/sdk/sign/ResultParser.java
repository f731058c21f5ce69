/*
 * Splits the raw result on semicolons and keeps the value of the part that starts with
 * resultStatus. getResultStatus returns that value, or null if no such part was found.
 */
package cn.lanvovo.sdk.sign;

import android.text.TextUtils;

/**
 * Reads the result string the Alipay pay call returns, in the form
 * resultStatus={9000};memo={...};result={...}. For example, "resultStatus={6001};memo={};result={}"
 * gives the status "6001".
 */
public class ResultParser {

	private static final String KEY_RESULT_STATUS = "resultStatus";

	private String resultStatus;

	public ResultParser(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// When several parts start with resultStatus, the last one wins. A part that lacks the
			// ={ form sets the status back to null.
			if (part.startsWith(KEY_RESULT_STATUS)) {
				resultStatus = getValue(part, KEY_RESULT_STATUS);
			}
		}
	}

	/**
	 * The text between "key={" and the last "}", e.g. resultStatus={9000} gives 9000.
	 */
	private String getValue(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		// For example, resultStatus={} gives end 14, equal to the prefix length, so the result is
		// an empty string rather than null.
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return part.substring(prefix.length(), end);
	}

	/**
	 * The status code as text, e.g. "9000" for a successful payment; null when the string has none.
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
