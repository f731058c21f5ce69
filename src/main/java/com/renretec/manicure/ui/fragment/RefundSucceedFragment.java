/*
 * Refund list fragment that, after the base onCreate runs, sets the inherited TAG, the status
 * string "1" and a RefundRefuseAdapter on fields of BaseAppointFragment.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.RefundRefuseAdapter;

public class RefundSucceedFragment extends BaseAppointFragment{

	public static final  RefundSucceedFragment newInstance(){
		return new RefundSucceedFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.TAG=RefundSucceedFragment.class.getSimpleName();
		this.mRefundStatus="1";
		// This uses the same adapter class as RefundRefuseFragment, so only the status string sets
		// the two apart.
		this.mAdapter=new RefundRefuseAdapter(getActivity());
	}
}
