/*
 * Appointment list page for status "all", built on BaseAppointFragment with an
 * AppointmentAllAdapter. newInstance hands back one shared instance. onCreate registers whichever
 * instance is actually created, and onDestroy clears it only while it is still the registered one.
 * onRefresh goes through only while the fragment is added.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.AppointmentAllAdapter;

/**
 * 预约管理-全部。newInstance 返回同一个实例，其它页面可以通过它刷新这一页。
 */
public class AppointmentAllFragment extends BaseAppointFragment {

	/**
	 * Shared instance handed out by newInstance; null before first use and after the registered
	 * fragment is destroyed.
	 */
	private static AppointmentAllFragment instance;

	public static final AppointmentAllFragment newInstance() {
		if (instance == null) {
			instance = new AppointmentAllFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG, mStatus and mAdapter are set after super.onCreate, so that call sees their earlier
		// values.
		this.TAG = AppointmentAllFragment.class.getSimpleName();
		this.mStatus = "all";
		this.mAdapter = new AppointmentAllAdapter(getActivity());
		// A fragment recreated by the system replaces the cached one, so newInstance returns the
		// live copy.
		instance = this;
	}

	@Override
	public void onDestroy() {
		// The check keeps a newer instance registered when an older one is destroyed later.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 只有已显示的页面才刷新
	 */
	@Override
	public void onRefresh() {
		// A refresh asked for before the fragment is added, or after it is removed, is ignored.
		if (isAdded()) {
			super.onRefresh();
		}
	}
}
