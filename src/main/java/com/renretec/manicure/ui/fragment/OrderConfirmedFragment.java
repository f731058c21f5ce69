package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.OrderConfirmedAdapter;

/**
 * Tab for confirmed orders. getInstance lazily creates one shared instance, returned on every
 * call until it is destroyed.
 */
public class OrderConfirmedFragment extends BaseOrderFragment {

	public static final OrderConfirmedFragment getInstance() {
		if (instance == null) {
			instance = new OrderConfirmedFragment();
		}
		return instance;
	}

	private static OrderConfirmedFragment instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logTag = OrderConfirmedFragment.class.getSimpleName();
		filterType = "confirmed";
		adapter = new OrderConfirmedAdapter(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

}
