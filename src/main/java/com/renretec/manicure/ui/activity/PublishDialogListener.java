/*
 * Handles the retry prompt shown after failed uploads. Confirm zeroes the fail and retry counts
 * and calls startUpload again, keeping uploadSuccessCount so images already sent stay counted.
 * Cancel resets every counter and flag and empties the pending and task queues.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.dialog.TipsDialog;

class PublishDialogListener implements TipsDialog.TipsDialogListener {
    final PublishActivity activity;
    private final TipsDialog dialog;

    PublishDialogListener(PublishActivity activity, TipsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        // The fail count must be zero again before restarting, because each later success calls
        // onUploadFinished whenever it is nonzero.
        this.activity.uploadFailCount = 0;
        this.activity.retryCount = 0;
        this.activity.startUpload();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        this.activity.uploadFailCount = 0;
        this.activity.retryCount = 0;
        this.activity.uploadSuccessCount = 0;
        this.activity.uploadStarted = false;
        if (this.activity.pendingUploads != null) {
            this.activity.pendingUploads.clear();
        }
        this.activity.uploadTasks.clear();
    }
}
