/*
 * Binds OrderAdapter's items to confirmed-order rows, reusing a recycled row when it already is an
 * OrderConfirmedLayout and inflating item_order_confirmed otherwise. A row is always given its
 * order and the adapter's current listener, whether it is new or reused.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.OrderConfirmedLayout;

/**
 * Order list whose rows are OrderConfirmedLayout (layout item_order_confirmed).
 */
public class OrderConfirmedAdapter extends OrderAdapter {

    public OrderConfirmedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderConfirmedLayout row;
        // A convertView of any other row type is not reused; a new row is inflated instead.
        if (convertView instanceof OrderConfirmedLayout) {
            row = (OrderConfirmedLayout) convertView;
        } else {
            // Inflated with the list as parent but not attached to it; the cast needs the layout's
            // root to be an OrderConfirmedLayout.
            row = (OrderConfirmedLayout) LayoutInflater.from(context).inflate(R.layout.item_order_confirmed, parent, false);
        }
        // The listener is set on every bind, so a reused row reports to the current one.
        row.setOrder(items.get(position));
        row.setOnOrderClickListener(listener);
        return row;
    }
}
