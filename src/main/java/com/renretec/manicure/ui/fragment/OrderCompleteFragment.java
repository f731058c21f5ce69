/*
 * Tab for finished orders, kept as one shared instance that getInstance creates lazily; onCreate
 * sets the log tag, the "finished" filter and the adapter for the base class.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.OrderWaitingPaymentAdapter;

public class OrderCompleteFragment extends BaseOrderFragment {

	public static final OrderCompleteFragment getInstance() {
		if (instance == null) {
			instance = new OrderCompleteFragment();
		}
		return instance;
	}

	private static OrderCompleteFragment instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logTag = OrderCompleteFragment.class.getSimpleName();
		filterType = "finished";
		adapter = new OrderWaitingPaymentAdapter(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only if it still refers to this object, so a newer instance is kept.
		if (instance == this) {
			instance = null;
		}
	}
}
