/*
 * Shows a plain short system toast with a text message when run;
 * ActivityLauncher.showToast(Context, String) posts it to the launcher's handler.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.widget.Toast;

class ToastMessageRunnable implements Runnable {
	private final Context context;
	private final String message;

	ToastMessageRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
