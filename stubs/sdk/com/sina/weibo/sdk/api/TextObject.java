/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.api.TextObject). */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
