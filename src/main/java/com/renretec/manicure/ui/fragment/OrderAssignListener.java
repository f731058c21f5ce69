/*
 * Receives the edit-order dialog's manicurist choice for a BaseOrderFragment and forwards the
 * order together with the chosen manicurist to owner.setManicurist, which applies the assignment.
 */
package com.renretec.manicure.ui.fragment;

import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.ui.dialog.EditOrderDialog;

/**
 * 编辑订单的监听事件
 *
 */
class OrderAssignListener implements EditOrderDialog.EditOrderListener {
    final BaseOrderFragment owner;

    OrderAssignListener(BaseOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmManicurist(OrderEntity.Order order, ManicurEntity.Manicur manicurist) {
        owner.setManicurist(order, manicurist);
    }

    @Override
    public void onConfirmTime(OrderEntity.Order order, String subscribeTime) {
    }
}
