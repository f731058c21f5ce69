/*
 * Hosts the paid settlement list as a single SettlementAlreadyFragment in a ViewPager. Tab titles
 * come from the settlement_status array, and the tab strip is hidden because there is only one
 * page.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.fragment.SettlementAlreadyFragment;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 已收款
 *
 */
public class SettlementRecordActivity extends BaseFragmentActivity {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private final String pageName = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement_record);
		initViews();
	}

	@Override
	protected void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(SettlementAlreadyFragment.newInstance());

		// Titles come from the settlement_status string array, one per fragment position.
		CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragmentList, getResources().getStringArray(R.array.settlement_status));
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// The strip is bound to the pager before being hidden.
		tabStrip.setVisibility(View.GONE);
	}

	@Override
	public String getPageName() {
		return SettlementRecordActivity.class.getSimpleName();
	}
}
