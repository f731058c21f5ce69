/*
 * Abstract base for list item views that show one order. It holds the order and the action
 * listener that an adapter passes in, so subclasses can read them. setOrder does nothing here, so
 * a subclass overrides it to bind the order.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.ui.adapter.OrderAdapter;

public abstract class OrderItemView extends LinearLayout {

	
	protected OrderEntity.Order order;
	protected OrderAdapter.OnOrderActionListener orderClickListener;
	
	public OrderItemView(Context context) {
		super(context);
	}
	
	@SuppressLint("NewApi")
	public OrderItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnOrderClickListener(OrderAdapter.OnOrderActionListener orderActionListener) {
		this.orderClickListener = orderActionListener;
	}

	public void setOrder(OrderEntity.Order order) {
	}
}
