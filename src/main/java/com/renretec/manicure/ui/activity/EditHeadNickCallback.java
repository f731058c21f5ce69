/*
 * Links an avatar upload to EditHeadNickActivity by writing into its fields and calling its
 * submit, loading and login paths.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

/**
 * Result of the avatar upload on the edit screen. The uploaded file id becomes the user image and
 * the profile is then submitted; a failed upload ends the save.
 */
class EditHeadNickCallback implements UploadManager.UploadCallback {

	final EditHeadNickActivity activity;

	EditHeadNickCallback(EditHeadNickActivity editHeadNickActivity) {
		activity = editHeadNickActivity;
	}

	@Override
	public void onSuccess(String postId, String url) {
		// The url argument, not postId, is what gets stored. submitUserInfo then sends it, so
		// clearing the submitting flag and the loading dialog is left to that request.
		activity.userImageUrl = url;
		activity.submitUserInfo();
	}

	/**
	 * Code 2 means the session ran out and opens login with request code 102; any other code shows
	 * the upload failure toast.
	 */
	@Override
	public void onError(int code) {
		// Clearing submitting first lets the user press save again, whichever way the error is
		// handled.
		activity.submitting = false;
		activity.hideLoading();
		if (code == 2) {
			ActivityLauncher.startActivityForResult(activity, LoginActivity.class, 102);
		} else {
			ActivityLauncher.showToast((Activity) activity, (CharSequence) activity.getResources().getString(R.string.update_header_fail));
		}
	}
}
