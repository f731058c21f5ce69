/*
 * Refund list fragment that, after the base onCreate runs, sets the inherited TAG, the status
 * string "2" and a RefundRefuseAdapter on fields of BaseAppointFragment.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.RefundRefuseAdapter;

public class RefundRefuseFragment extends BaseAppointFragment{
	
	public static final  RefundRefuseFragment newInstance(){
		return new RefundRefuseFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.TAG=RefundRefuseFragment.class.getSimpleName();
		// This status string and the adapter class are the values this subclass supplies.
		this.mRefundStatus="2";
		this.mAdapter=new RefundRefuseAdapter(getActivity());
	}
}
