/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth.QQAuth).
 * Sign-in is never authorised: login answers the listener's error path (a refusal) later on the
 * main thread, and there is never a valid session.
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAuth {
	private final QQToken token = new QQToken();

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "not authorised", null));
			}
		});
		return 0;
	}

	public boolean isSessionValid() {
		return false;
	}

	public void logout(Context context) {
	}
}
