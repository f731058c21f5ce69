/*
 * Builds a javascript: URL that calls a page function with one single-quoted JSON argument,
 * {"code":N,"content":{...}}, whose content holds the map's pairs as strings.
 */
package com.renretec.manicure.util;

import java.util.Map;
import java.util.Set;

public class JavascriptCallBuilder {

	/**
	 * 构建Javascript函数调用
	 * 
	 * @param method
	 *            函数名
	 * @param params
	 *            参数
	 */
	public static String buildCall(String method, int code,
			Map<String, String> params) {
		return "javascript:" + method + "('" + buildMessage(code, params)
				+ "')";
	}

	private static String buildMessage(int code, Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		builder.append("{").append("\"code\":").append(code);
		builder.append(",").append("\"content\":{");
		builder.append(buildContent(params)).append("}").append("}");
		return builder.toString();
	}

	private static String buildContent(Map<String, String> params) {
		String content = "";
		// A null or empty map gives an empty content object; otherwise the trailing comma after
		// the last pair is cut off.
		if (params != null && params.size() > 0) {
			StringBuilder builder = new StringBuilder();
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);
				builder.append("\"" + escape(key) + "\"");
				builder.append(":");
				builder.append("\"" + escape(value) + "\"");
				builder.append(",");
			}
			content = builder.toString();
			content = content.substring(0, content.length() - 1);
		}
		return content;
	}

	private static String escape(String text) {
		// Escaping happens in two passes. The first escapes backslashes and double quotes for
		// JSON, and the second doubles backslashes again and escapes single quotes for the
		// JavaScript literal. So a"b becomes a\\"b, which the literal reads as a\"b and JSON then
		// as a"b. A null value becomes the text null.
		String json = String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
		return json.replace("\\", "\\\\").replace("'", "\\'");
	}
}
