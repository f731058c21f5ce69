/*
 * Handles delete on an uploaded image: restores the placeholder image on the UploadLoading view,
 * hides the delete icon and reports onFinish to the caller's callback. UploadResultHandler
 * installs it after a successful upload.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.UploadLoading;

class UploadLoadingListener implements UploadLoading.OnDeleteListener {
    final UploadResultHandler handler;
    private final UploadLoading loading;
    private final ImageUploader.UploadCallback callback;

    UploadLoadingListener(UploadResultHandler handler, UploadLoading loading, ImageUploader.UploadCallback callback) {
        this.handler = handler;
        this.loading = loading;
        this.callback = callback;
    }

    @Override
    public void onDelete() {
        loading.getIcCardImage().setImageResource(R.drawable.ic_upload_ic_card);
        loading.hideDeleteIcon();
        callback.onFinish();
    }
}
