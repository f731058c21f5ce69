/*
 * Receives UploadManager's result for one image upload and drives the loading view and the
 * caller's callback. Success hides the spinner, arms the delete action with UploadLoadingListener,
 * and passes the returned value on as the image URL.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.view.UploadLoading;
import com.renretec.manicure.util.UploadManager.UploadCallback;

class UploadResultHandler implements UploadCallback {
    final ImageUploader uploader;
    private final com.renretec.manicure.ui.view.UploadLoading loading;
    private final ImageUploader.UploadCallback callback;

    UploadResultHandler(ImageUploader imageUploader, UploadLoading loading, ImageUploader.UploadCallback callback) {
        uploader = imageUploader;
        this.loading = loading;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String key, String value) {
        loading.hideLoading();
        loading.setOnDeleteListener(new UploadLoadingListener(this, loading, callback));
        callback.onSuccess(value);
    }

    @Override
    public void onError(int errorCode) {
        loading.hideLoading();
        // Every error first hides the spinner and calls onStart on the caller's callback before
        // looking at the code.
        callback.onStart();
        // Code 3 shows an upload-failed toast. Code 2 clears the saved login, shows a timeout
        // toast and opens LoginActivity for result with request code 102. Any other code shows
        // nothing.
        if (errorCode == 3) {
        	ActivityLauncher.showToastResource(uploader.activity, R.string.upload_ic_card_fail);
        } else if (errorCode == 2) {
            AccountPreferences.getInstance(uploader.activity).clearLogin();
            ActivityLauncher.showToastResource(uploader.activity, R.string.login_overtime);
            ActivityLauncher.startActivityForResult(uploader.activity, LoginActivity.class, 102);
        }
    }
}
