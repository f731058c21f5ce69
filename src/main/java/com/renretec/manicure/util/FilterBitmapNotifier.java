/*
 * Runnable that passes a bitmap to the result listener's onBitmapReady when a handler runs it; the
 * callback must be non-null.
 */
package com.renretec.manicure.util;

import android.graphics.Bitmap;

class FilterBitmapNotifier implements Runnable {

	private final EffectManager.ResultListener callback;
	private final Bitmap bitmap;

	FilterBitmapNotifier(EffectManager.ResultListener callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		callback.onBitmapReady(bitmap);
	}
}
