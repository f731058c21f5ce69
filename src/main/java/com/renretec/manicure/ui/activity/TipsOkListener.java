/*
 * Dismisses the tips ActionDialog it was built with when its button is tapped, and does nothing on
 * CouponManagerActivity.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

/**
 * "知道了" button of the publish-coupon tips dialog: closes the dialog.
 */
class TipsOkListener implements View.OnClickListener {

    final CouponManagerActivity activity;

    /**
     * The dialog is fixed at construction, so each listener belongs to one dialog.
     */
    private final ActionDialog dialog;

    TipsOkListener(CouponManagerActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
