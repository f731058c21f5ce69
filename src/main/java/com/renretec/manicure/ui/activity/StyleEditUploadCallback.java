/*
 * Drives the image upload chain one index at a time. On success the entry at uploadIndex is
 * replaced by the returned fileId, the index moves on, and uploadNextImage continues the chain.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

class StyleEditUploadCallback implements UploadManager.ImageUploadCallback {
	
	final StyleEditPublishActivity activity;
	
	StyleEditUploadCallback(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ImgResponseEntity data) {
		// Removing and then adding at the same index puts fileId in place of the local path.
		activity.imagePaths.remove(activity.uploadIndex);
		activity.imagePaths.add(activity.uploadIndex, data.fileId);
		activity.uploadIndex ++;
		activity.uploadNextImage();

	}

	@Override
	public void onError(int errorCode) {
		activity.hideLoading();
		// Error code 2 clears the login, shows a toast and opens LoginActivity with request code
		// 102. This branch makes no further upload call.
		if(errorCode == 2){
			AccountPreferences.getInstance(activity).clearLogin();
			ActivityLauncher.showToast((Context) activity, R.string.login_overtime);
			ActivityLauncher.startActivityForResult(activity, LoginActivity.class, 102);
		} else {
			// The next image slides into uploadIndex, so the index stays.
			activity.imagePaths.remove(activity.uploadIndex);
			activity.uploadNextImage();
			ActivityLauncher.showToast((Context) activity, R.string.upload_image_fail);
		}
	}
}
