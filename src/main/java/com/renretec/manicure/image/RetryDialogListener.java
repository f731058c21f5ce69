/*
 * Handles the two buttons of the retry dialog that ImageUploader shows after its round limit.
 */
package com.renretec.manicure.image;

import com.renretec.manicure.ui.dialog.TipsDialog;

class RetryDialogListener implements TipsDialog.TipsDialogListener {

    final ImageUploader owner;

    private final TipsDialog dialog;

    private final boolean retry;

    RetryDialogListener(ImageUploader owner,
                        TipsDialog dialog, boolean retry) {
        this.owner = owner;
        this.dialog = dialog;
        this.retry = retry;
    }

    /**
     * Zeroing retryCount and failCount lets dispatch start up to five more rounds; the dialog
     * appears only when no round is uploading, so dispatch goes on to resend the stored failed
     * paths.
     */
    @Override
    public void onConfirm() {
        dialog.dismiss();
        owner.failCount = 0;
        owner.retryCount = 0;
        owner.dispatch(retry);
    }

    /**
     * Clears all progress, failed paths and threads so that the next start begins from zero.
     */
    @Override
    public void onCancel() {
        dialog.dismiss();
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
