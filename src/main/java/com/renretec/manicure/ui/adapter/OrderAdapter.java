/*
 * Abstract base for order list adapters that lets a screen register one OnOrderActionListener;
 * subclasses supply getView and invoke the listener's actions with a row's Order.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;

import com.renretec.manicure.entity.OrderEntity.Order;
import com.renretec.manicure.ui.BaseListAdapter;

public abstract class OrderAdapter extends BaseListAdapter<Order> {

    /**
     * Protected so subclasses can invoke it; it stays null until setListener is called, so any use
     * must allow for null.
     */
    protected OnOrderActionListener listener;

    public OrderAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Row actions a seller can take; each Order*Layout calls the ones its buttons offer.
     */
    public interface OnOrderActionListener {
        void onAcceptOrder(Order order);

        void onRejectOrder(Order order);

        void onDistributeManicurist(Order order);

        void onEditAppointmentTime(Order order);

        void onAgreeRefund(Order order);

        void onRejectRefund(Order order);
    }

}
