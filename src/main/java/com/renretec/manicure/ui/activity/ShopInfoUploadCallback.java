/*
 * Carries a shop info update on after an image upload. On success it calls the static
 * submitStoreUpdate with this activity and the returned metaId. Error code 3 shows an
 * upload-failed toast, code 2 opens LoginActivity for a result with request code 102, and other
 * codes are ignored.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

class ShopInfoUploadCallback implements UploadManager.UploadCallback {

	final ShopInfoActivity    activity;

	ShopInfoUploadCallback(ShopInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String id, String metaId) {
		ShopInfoActivity.submitStoreUpdate(activity, metaId);
	}

	@Override
	public void onError(int errorCode) {
		if (errorCode == 3) {//上传图片失败
			ActivityLauncher.showToast((Activity) activity,
					(CharSequence) activity.getResources().getString(R.string.upload_image_fail));
		} else if (errorCode == 2) {
			ActivityLauncher.startActivityForResult(activity, LoginActivity.class, 102);
		}
	}

}
