/*
 * Click handler for an order confirmation dialog: it closes the dialog first, then passes the
 * captured order to the owning fragment's refund method with the fixed second argument 1.
 */
package com.renretec.manicure.ui.fragment;

import android.view.View;

import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.ui.dialog.ActionDialog;

/**
 * 确认操作的点击事件
 *
 */
class AcceptOrderClickListener implements View.OnClickListener {
    /**
     * Fragment that performs the refund once the dialog is gone.
     */
    final BaseOrderFragment owner;

    private final ActionDialog dialog;

    private final OrderEntity.Order order;

    AcceptOrderClickListener(BaseOrderFragment owner, ActionDialog dialog, OrderEntity.Order order) {
        this.owner = owner;
        this.dialog = dialog;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.refund(order, 1);
    }

}
