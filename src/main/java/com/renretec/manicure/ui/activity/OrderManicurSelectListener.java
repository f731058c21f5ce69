package com.renretec.manicure.ui.activity;

import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.ui.dialog.EditOrderDialog;

/**
 * Edit-order dialog callback: only choosing a manicurist does anything, by assigning the order
 * to that manicurist (setManicurist); a chosen time is ignored.
 */
class OrderManicurSelectListener implements EditOrderDialog.EditOrderListener {
    final OrderDetailsActivity activity;

    OrderManicurSelectListener(OrderDetailsActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onConfirmTime(OrderEntity.Order order, String time) {
    }

    @Override
    public void onConfirmManicurist(OrderEntity.Order order, ManicurEntity.Manicur manicur) {
		activity.setManicurist(order, manicur);
    }
}
