/*
 * Cancel button of a settings action dialog; it only dismisses the dialog.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

class SettingCancelListener implements View.OnClickListener {
    final SettingActivity activity;
    private final ActionDialog dialog;

    SettingCancelListener(SettingActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
