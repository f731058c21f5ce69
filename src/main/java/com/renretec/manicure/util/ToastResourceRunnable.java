/*
 * Shows a short system toast for string resource resId, resolved from the context only when the
 * task runs; posted by showToast(Context, int).
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.widget.Toast;

class ToastResourceRunnable implements Runnable {
	private final Context context;
	private final int resId;

	ToastResourceRunnable(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	@Override
	public void run() {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
	}
}
