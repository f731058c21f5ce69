/*
 * Lists appointments with status "5" through an AppointmentAllAdapter, on top of
 * BaseAppointFragment's list handling. One static instance is shared: newInstance creates it
 * lazily, each onCreate replaces it with the newest fragment, and onDestroy clears it only if it
 * still points at the fragment being destroyed.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.AppointmentAllAdapter;

/**
 * 预约管理-服务中。newInstance 返回同一个实例，其它页面可以通过它刷新这一页。
 */
public class AppointmentProgressFragment extends BaseAppointFragment {

	private static AppointmentProgressFragment instance;

	public static final AppointmentProgressFragment newInstance() {
		if (instance == null) {
			instance = new AppointmentProgressFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.TAG = AppointmentProgressFragment.class.getSimpleName();
		this.mStatus = "5";
		this.mAdapter = new AppointmentAllAdapter(getActivity());
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 只有已显示的页面才刷新
	 */
	@Override
	public void onRefresh() {
		// isAdded is false before the fragment is attached and after it is removed, so a refresh
		// requested through the shared instance at those times does nothing.
		if (isAdded()) {
			super.onRefresh();
		}
	}
}
