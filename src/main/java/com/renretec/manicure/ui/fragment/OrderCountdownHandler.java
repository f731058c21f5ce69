/*
 * For message 1, sent on each countdown tick, lowers the lastConfirmTime of each order in the
 * fragment's adapter by one and refreshes the list.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.renretec.manicure.entity.OrderEntity;

class OrderCountdownHandler extends Handler {

    final OrderWaitingConfirmFragment fragment;

    OrderCountdownHandler(OrderWaitingConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                for (int i = 0; i < fragment.adapter.getCount(); i++) {
                    OrderEntity.Order order = (OrderEntity.Order) fragment.adapter.getItem(i);
                    // The check keeps the time from going below zero: an order at 1 becomes 0, and
                    // an order already at 0 stays at 0.
                    if (order.lastConfirmTime >= 1) {
                        order.setLastConfirmTime(order.lastConfirmTime - 1);
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
