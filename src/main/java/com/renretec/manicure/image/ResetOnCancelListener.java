/*
 * Clears all upload state when the retry dialog is cancelled, for instance by the back key, so the
 * next start uploads every path again from zero; it matches RetryDialogListener.onCancel.
 */
package com.renretec.manicure.image;

import android.content.DialogInterface;

class ResetOnCancelListener implements DialogInterface.OnCancelListener {

    final ImageUploader owner;

    ResetOnCancelListener(ImageUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.failCount = 0;
        owner.retryCount = 0;
        owner.successCount = 0;
        owner.uploading = false;
        if (owner.failedPaths != null) {
            owner.failedPaths.clear();
        }
        owner.threads.clear();
    }
}
