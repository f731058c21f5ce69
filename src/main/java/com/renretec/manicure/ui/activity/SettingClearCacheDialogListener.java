/*
 * Handles the clear-cache prompt. Confirm closes the dialog and starts ClearCacheTask with no
 * arguments, passing this listener to the task; cancel only closes the dialog.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.dialog.TipsDialog;

class SettingClearCacheDialogListener implements TipsDialog.TipsDialogListener {
    final SettingActivity activity;
    private final TipsDialog dialog;

    SettingClearCacheDialogListener(SettingActivity activity, TipsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        new ClearCacheTask(this).execute(new Void[0]);
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
