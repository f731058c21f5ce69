/*
 * Binds OrderAdapter's items to rows for orders waiting for confirmation. A recycled row is reused
 * only when it already is an OrderWaitingConfirmLayout; otherwise item_order_waiting_confirm is
 * inflated. Each bind sets the row's order and the adapter's current listener.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.OrderWaitingConfirmLayout;

/**
 * Order list whose rows are OrderWaitingConfirmLayout (layout item_order_waiting_confirm).
 */
public class OrderWaitingConfirmAdapter extends OrderAdapter {

    public OrderWaitingConfirmAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderWaitingConfirmLayout row;
        // Rows of another type are never reused here.
        if (convertView instanceof OrderWaitingConfirmLayout) {
            row = (OrderWaitingConfirmLayout) convertView;
        } else {
            // Inflated without attaching, so the list adds the row itself; the cast needs the
            // layout's root to be an OrderWaitingConfirmLayout.
            row = (OrderWaitingConfirmLayout) LayoutInflater.from(context).inflate(R.layout.item_order_waiting_confirm, parent, false);
        }
        // The listener is set on every bind, so a reused row reports to the current one.
        row.setOrder(items.get(position));
        row.setOnOrderClickListener(listener);
        return row;
    }
}
