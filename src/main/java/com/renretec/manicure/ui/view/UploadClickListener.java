/*
 * Calls the delete callback on every click; the callback is used directly, so it must be supplied.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
	final UploadLoading loadingView;
	private final UploadLoading.OnDeleteListener callback;

	UploadClickListener(UploadLoading loadingView, UploadLoading.OnDeleteListener callback) {
		this.loadingView = loadingView;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		callback.onDelete();
	}
}
