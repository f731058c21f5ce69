package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

class OrderConfirmClickListener implements View.OnClickListener {
    final OrderDetailsActivity activity;
    
    private final ActionDialog dialog;

    OrderConfirmClickListener(OrderDetailsActivity activity, ActionDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
	}

    /**
     * Closes the dialog first, then agrees to the order's refund (refundForStore with op 1).
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.refundForStore(activity.order, 1);
    }
}
