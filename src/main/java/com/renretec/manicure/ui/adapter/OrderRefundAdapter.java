/*
 * Binds OrderAdapter's items to refund-order rows, reusing a recycled row only when it already is
 * an OrderRefundLayout and inflating item_order_refund otherwise. Each bind gives the row its
 * order and the adapter's current listener.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.OrderRefundLayout;

/**
 * Order list whose rows are OrderRefundLayout (layout item_order_refund).
 */
public class OrderRefundAdapter extends OrderAdapter {

    public OrderRefundAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRefundLayout row;
        // A convertView of any other row type is ignored, and a fresh row is inflated.
        if (convertView instanceof OrderRefundLayout) {
            row = (OrderRefundLayout) convertView;
        } else {
            // Not attached to the parent here; the cast needs the layout's root to be an
            // OrderRefundLayout.
            row = (OrderRefundLayout) LayoutInflater.from(context).inflate(R.layout.item_order_refund, parent, false);
        }
        // The listener is set on every bind, so a reused row reports to the current one.
        row.setOrder(items.get(position));
        row.setOnOrderClickListener(listener);
        return row;
    }
}
