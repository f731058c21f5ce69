/*
 * Runnable that FilterTask posts to the main handler so the filtered bitmap reaches the listener's
 * onBitmapReady on that handler's thread.
 */
package com.renretec.manicure.util;

import android.graphics.Bitmap;

class FilterResultNotifier implements Runnable {

	private final EffectManager.ResultListener callback;
	private final Bitmap bitmap;

	FilterResultNotifier(EffectManager.ResultListener callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		callback.onBitmapReady(bitmap);
	}

}
