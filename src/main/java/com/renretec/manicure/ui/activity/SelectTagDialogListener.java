/*
 * Retry prompt for the tag screen. Confirm zeroes failCount and retryCount and calls retryUpload;
 * cancel only closes the dialog and leaves the counters as they are.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.dialog.TipsDialog;

class SelectTagDialogListener implements TipsDialog.TipsDialogListener {
    final SelectTagActivity activity;
    private final TipsDialog dialog;

    SelectTagDialogListener(SelectTagActivity activity, TipsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        this.activity.failCount = 0;
        this.activity.retryCount = 0;
        this.activity.retryUpload();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
