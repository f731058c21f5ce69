/*
 * Refund list fragment that, after the base onCreate runs, sets the inherited TAG, the status
 * string "0" and a RefundApplayAdapter on fields of BaseAppointFragment.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.RefundApplayAdapter;

public class RefundApplayFragment extends BaseAppointFragment {

	
	public static final RefundApplayFragment newInstance(){
		return new RefundApplayFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.TAG=RefundApplayFragment.class.getSimpleName();
		// The status string is the only value that differs from the sibling refund fragments.
		this.mRefundStatus="0";
		this.mAdapter=new RefundApplayAdapter(getActivity());
	}
}
