/*
 * Click handler for the cancel button of the order-rejection dialog; it only dismisses the dialog
 * and leaves the order and the activity untouched.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

class OrderRejectCancelListener implements View.OnClickListener {
    final OrderDetailsActivity activity;
    private final ActionDialog dialog;

    OrderRejectCancelListener(OrderDetailsActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
