/*
 * When the upload progress dialog is cancelled, resets every upload counter and flag on the
 * publish activity and empties both the pending and task queues, so a later publish starts from
 * zero.
 */
package com.renretec.manicure.ui.activity;

import android.content.DialogInterface;

class PublishCancelDialogListener implements DialogInterface.OnCancelListener {
    final PublishActivity activity;

    PublishCancelDialogListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.uploadFailCount = 0;
        this.activity.retryCount = 0;
        this.activity.uploadSuccessCount = 0;
        this.activity.uploadStarted = false;
        // pendingUploads may be null here, while uploadTasks is cleared without a check.
        if (this.activity.pendingUploads != null) {
            this.activity.pendingUploads.clear();
        }
        this.activity.uploadTasks.clear();
    }
}
