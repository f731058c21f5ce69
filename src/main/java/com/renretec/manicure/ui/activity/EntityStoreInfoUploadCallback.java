/*
 * Passes the outcome of the store logo upload back into EntityStoreInfoActivity.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

/**
 * Result of the new logo's upload on the store info screen: the uploaded file id is saved with
 * the store.
 */
class EntityStoreInfoUploadCallback implements UploadManager.UploadCallback {

	final EntityStoreInfoActivity activity;

	EntityStoreInfoUploadCallback(EntityStoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String id, String url) {
		// updateStore receives the url argument; the id argument is not used.
		activity.updateStore(url);
	}

	/**
	 * Code 3 shows the image upload failure toast and code 2 opens login with request code 102.
	 * Any other code is ignored.
	 */
	@Override
	public void onError(int errorCode) {
		// No loading dialog or flag is reset here. Codes other than 2 and 3 leave the screen as it
		// is and show no message.
		if (errorCode == 3) {
			ActivityLauncher.showToast((Activity) activity,
					(CharSequence) activity.getResources().getString(R.string.upload_image_fail));
		} else if (errorCode == 2) {
			ActivityLauncher.startActivityForResult(activity, LoginActivity.class, 102);
		}
	}
}
