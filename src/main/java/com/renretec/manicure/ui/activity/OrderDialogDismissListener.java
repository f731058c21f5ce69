/*
 * Dialog button handler for OrderDetailsActivity. It only dismisses the ActionDialog it was built
 * with and takes no action on the order.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

class OrderDialogDismissListener implements View.OnClickListener {
    final OrderDetailsActivity activity;
    private final ActionDialog dialog;

    OrderDialogDismissListener(OrderDetailsActivity activity, ActionDialog dialog) {
    	this.activity = activity;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
