/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.api.share.BaseResponse). */
package com.sina.weibo.sdk.api.share;

/**
 * The SDK's BaseResponse also carries errMsg beside errCode.
 */
public class BaseResponse {
	public int errCode;
}
