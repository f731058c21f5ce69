package com.renretec.manicure.ui.adapter;

import android.content.Context;

import com.renretec.manicure.entity.OrderEntity.Order;
import com.renretec.manicure.ui.BaseListAdapter;

/**
 * Base for order lists. Subclasses build the rows and report actions through
 * OnOrderActionListener.
 */
public abstract class OrderAdapter extends BaseListAdapter<Order> {

    /**
     * Null until setListener is called.
     */
    protected OnOrderActionListener listener;

    public OrderAdapter(Context context) {
        super(context);
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public interface OnOrderActionListener {
        void onPay(Order entity);

        void onCancel(Order entity);

        void onRemind(Order entity);

        void onShip(Order entity);

        void onRefund(Order entity);

        void onComment(Order entity);
    }

}
