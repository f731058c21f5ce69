/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.api.share.IWeiboHandler). */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
