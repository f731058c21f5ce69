/*
 * Shows the given text as a short toast; CommonUtils.showToastText posts it when called off the
 * main thread.
 */
package com.renretec.manicure.util;

import android.widget.Toast;

class ToastTextRunnable implements Runnable {
	private final String text;

	ToastTextRunnable(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(CommonUtils.getAppContext(), this.text, Toast.LENGTH_SHORT).show();
	}
}
