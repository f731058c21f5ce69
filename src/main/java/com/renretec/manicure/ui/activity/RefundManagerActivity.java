/*
 * Shows refunds in two swipeable pages, one for refund applications and one for completed refunds,
 * under a tab strip. onCreate inflates the layout and calls initViews. initViews builds both
 * fragments in order, gives them with the titles from R.array.refund_status to a
 * CustomPagerAdapter, and then binds the tab strip to the pager.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.fragment.RefundApplayFragment;
import com.renretec.manicure.ui.fragment.RefundSucceedFragment;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款管理
 * 
 */
public class RefundManagerActivity extends BaseFragmentActivity {

	private PagerSlidingTabStrip mViewPagerTabs;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_manager);

		initViews();
	}

	protected void initViews() {
		mViewPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		// The tab order follows this list, so keep it in step with the refund_status titles passed
		// with it.
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		fragmentList.add(RefundApplayFragment.newInstance());
		fragmentList.add(RefundSucceedFragment.newInstance());

		CustomPagerAdapter adaper = new CustomPagerAdapter(
				getSupportFragmentManager(), fragmentList, getResources()
						.getStringArray(R.array.refund_status));
		mViewPager.setAdapter(adaper);
		// This runs after setAdapter, so the strip can build its tabs from the adapter's pages.
		mViewPagerTabs.setViewPager(mViewPager);
	}

	@Override
	public String getPageName() {
		return RefundManagerActivity.class.getSimpleName();
	}
}
