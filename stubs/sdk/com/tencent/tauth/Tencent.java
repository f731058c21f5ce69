/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent).
 * QQ is not reachable here: every share reports an error (not shared) to the listener, later on
 * the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notShared(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notShared(listener);
	}

	private static void notShared(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ is not available", null));
			}
		});
	}
}
