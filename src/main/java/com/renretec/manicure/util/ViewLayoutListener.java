/*
 * One-shot global layout listener: on the first layout pass it unregisters itself and then hands
 * the view to the callback.
 */
package com.renretec.manicure.util;

import android.view.View;
import android.view.ViewTreeObserver;

class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View view;
	private final CommonUtils.OnLayoutCallback callback;

	ViewLayoutListener(View view, CommonUtils.OnLayoutCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		ViewTreeObserver observer = this.view.getViewTreeObserver();
		// Removing the listener before the callback keeps later layout passes, including ones the
		// callback itself triggers, from calling it again.
		observer.removeGlobalOnLayoutListener(this);

		this.callback.onLayout(this.view);
	}
}
