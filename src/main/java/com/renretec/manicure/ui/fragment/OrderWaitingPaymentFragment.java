package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.OrderWaitingPaymentAdapter;

/**
 * Tab for unpaid orders. getInstance lazily creates one shared instance, returned on every call
 * until it is destroyed.
 */
public class OrderWaitingPaymentFragment extends BaseOrderFragment {

	public static final OrderWaitingPaymentFragment getInstance() {
		if (instance == null) {
			instance = new OrderWaitingPaymentFragment();

		}
		return instance;
	}

	private static OrderWaitingPaymentFragment instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logTag = OrderWaitingPaymentFragment.class.getSimpleName();
		filterType = "unpaid";
		adapter = new OrderWaitingPaymentAdapter(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}


}
