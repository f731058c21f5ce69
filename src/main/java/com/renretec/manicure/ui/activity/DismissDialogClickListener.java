/*
 * Click handler that dismisses the ActionDialog it was built with and does nothing else, so the
 * dialog closes without any action on the activity.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

class DismissDialogClickListener implements View.OnClickListener {
    private final ActionDialog dialog;
    final StyleTemplateManagerActivity activity;

    DismissDialogClickListener(StyleTemplateManagerActivity styleTemplateManagerActivity, ActionDialog actionDialog) {
        activity = styleTemplateManagerActivity;
        dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
