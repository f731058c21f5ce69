/*
 * Opens OrderDetailsActivity for a tapped row of the owner's order list, passing the whole order
 * as the serializable "order_entity" extra.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.ui.activity.OrderDetailsActivity;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * 订单列表的点击事件
 *
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final BaseOrderFragment owner;

    OrderItemClickListener(BaseOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one: row 1 maps to adapter item 0, so row 0 is never read
        // from the adapter.
        OrderEntity.Order order = (OrderEntity.Order) owner.adapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_entity", order);
        ActivityLauncher.startActivity(owner.getActivity(), OrderDetailsActivity.class, bundle);
    }

}
