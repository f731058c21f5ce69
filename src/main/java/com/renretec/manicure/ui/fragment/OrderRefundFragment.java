package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.OrderRefundAdapter;

/**
 * Tab for refund orders. getInstance lazily creates one shared instance, returned on every call
 * until it is destroyed.
 */
public class OrderRefundFragment extends BaseOrderFragment {

	public static final OrderRefundFragment getInstance() {
		if (instance == null) {
			instance = new OrderRefundFragment();
		}
		return instance;
	}

	private static OrderRefundFragment instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logTag = OrderRefundFragment.class.getSimpleName();
		filterType = "refund";
		adapter = new OrderRefundAdapter(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

}
