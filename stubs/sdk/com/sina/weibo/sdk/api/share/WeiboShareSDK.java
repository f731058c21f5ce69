/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK).
 * The Weibo app is not installed here: registering fails, nothing is shared and no response
 * ever comes back.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public final class WeiboShareSDK {
	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				return false;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				return false;
			}
		};
	}
}
