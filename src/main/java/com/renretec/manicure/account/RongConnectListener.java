/*
 * Receives the outcome of RongYunManager.connect: success logs the connected user id and failure
 * logs the SDK error message. Neither path changes any state.
 */
package com.renretec.manicure.account;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class RongConnectListener implements RongIMClient.ConnectCallback {
	final RongYunManager manager;

	RongConnectListener(RongYunManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(String userId) {
		Log.d("RongYunManager", "---------connect success----------:" + userId);
	}

	@Override
	public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
		Log.d("RongYunManager", "---------connect error----------:" + errorCode.getMessage());
	}
}
