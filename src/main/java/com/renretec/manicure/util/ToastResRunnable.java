/*
 * Shows a short toast for a string resource when run; CommonUtils.showToast posts it to the main
 * Handler when called from other threads.
 */
package com.renretec.manicure.util;

import android.widget.Toast;

class ToastResRunnable implements Runnable {
	private final int resId;

	ToastResRunnable(int resId) {
		this.resId = resId;
	}

	@Override
	public void run() {
		Toast.makeText(
				CommonUtils.getAppContext(),
				CommonUtils.getAppContext().getString(this.resId),
				Toast.LENGTH_SHORT).show();
	}
}
