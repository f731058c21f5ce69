/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.api.WeiboMultiMessage). */
package com.sina.weibo.sdk.api;

/**
 * The SDK's message also has a mediaObject field for a web page, music or video.
 */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
