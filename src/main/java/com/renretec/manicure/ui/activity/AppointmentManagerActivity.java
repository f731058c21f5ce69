/*
 * Shows the seller's appointments in five swipeable pages, each a fragment for one group of
 * appointments, under a tab strip. onCreate inflates the layout and then calls initViews.
 * initViews builds the fragments in a fixed order, hands them with the titles from
 * R.array.reservation_status to a CustomPagerAdapter, and then binds the tab strip to the pager.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.fragment.AppointmentAllFragment;
import com.renretec.manicure.ui.fragment.AppointmentCompleteFragment;
import com.renretec.manicure.ui.fragment.AppointmentConfirmFragment;
import com.renretec.manicure.ui.fragment.AppointmentNoConfirmFragment;
import com.renretec.manicure.ui.fragment.AppointmentProgressFragment;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约管理
 * 
 */
public class AppointmentManagerActivity extends BaseFragmentActivity {

	private PagerSlidingTabStrip mViewPagerTabs;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_manager);

		initViews();
	}

	protected void initViews() {
		mViewPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		// The tab order follows this list, so keep it in step with the title array passed to the
		// adapter below.
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		fragmentList.add(AppointmentAllFragment.newInstance());
		fragmentList.add(AppointmentNoConfirmFragment.newInstance());
		fragmentList.add(AppointmentConfirmFragment.newInstance());
		fragmentList.add(AppointmentProgressFragment.newInstance());
		fragmentList.add(AppointmentCompleteFragment.newInstance());

		CustomPagerAdapter adaper = new CustomPagerAdapter(
				getSupportFragmentManager(), fragmentList, getResources()
						.getStringArray(R.array.reservation_status));
		mViewPager.setAdapter(adaper);
		// This runs after setAdapter, so the strip has pages to build its tabs from.
		mViewPagerTabs.setViewPager(mViewPager);
	}

	@Override
	public String getPageName() {
		// The simple class name is used as this screen's page name.
		return AppointmentManagerActivity.class.getSimpleName();
	}
}
