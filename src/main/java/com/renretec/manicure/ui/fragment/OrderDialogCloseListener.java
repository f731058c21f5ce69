/*
 * Click handler for a BaseOrderFragment dialog button that just dismisses the given ActionDialog
 * and starts no further order action.
 */
package com.renretec.manicure.ui.fragment;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

/**
 * 关闭对话框的点击事件
 *
 */
class OrderDialogCloseListener implements View.OnClickListener {

    final BaseOrderFragment owner;

    private final ActionDialog dialog;

    OrderDialogCloseListener(BaseOrderFragment owner, ActionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
