/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.api.share.IWeiboShareAPI). */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Only three methods; the SDK's interface has others, such as isWeiboAppInstalled.
 */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
