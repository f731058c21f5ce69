/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth.WeiboAuth): the app's key, redirect page and scope. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	/**
	 * All arguments are dropped, while the SDK keeps them for the sign-in.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
