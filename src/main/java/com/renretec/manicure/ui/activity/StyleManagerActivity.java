/*
 * Style management screen: two StyleManagerFragment pages (position 0 and 1) in a ViewPager whose
 * tab strip takes its titles from the style_manager string array. The title's right action opens
 * style search. The publish button opens StyleEditPublishActivity only when external storage is
 * mounted, and it is hidden for user type 1. Every resume reloads the fragments that are attached.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.fragment.StyleManagerFragment;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.FileUtils;
import com.renretec.manicure.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class StyleManagerActivity extends BaseFragmentActivity implements View.OnClickListener{

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_manager);
		initViews();
	}

	@Override
	protected void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		TitleWithBackView titleView = (TitleWithBackView) findViewById(R.id.title);
		titleView.setOnRightClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		// Each page learns its tab through the "position" argument; the adapter pairs the
		// fragments with the array titles by index.
		StyleManagerFragment pendingSale = StyleManagerFragment.newInstance();
		Bundle pendingSaleArgs = new Bundle();
		pendingSaleArgs.putInt("position", 0);
		pendingSale.setArguments(pendingSaleArgs);
		StyleManagerFragment onSale = StyleManagerFragment.newInstance();
		Bundle onSaleArgs = new Bundle();
		onSaleArgs.putInt("position", 1);
		onSale.setArguments(onSaleArgs);
		fragments.add(pendingSale);
		fragments.add(onSale);
		CustomPagerAdapter adapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.style_manager));
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);    

		// User type 1 never sees the publish button.
		if(UserManager.getInstance().getUserInfo().userType == 1)
			findViewById(R.id.btn_publish).setVisibility(View.GONE);
	}

	@Override
	public String getPageName() {
		return StyleManagerActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			ActivityLauncher.startActivity(this, StyleSearchActivity.class);
			break;
		case R.id.btn_publish:
			if(FileUtils.isExternalStorageMounted())
				startActivityForResult(new Intent(this, StyleEditPublishActivity.class), 223);
			else
				ActivityLauncher.showToast(this, R.string.sdcard_not_exist);
			break;
		default:
			break;
		}
	}
	
	public void refreshFragments() {
		if(fragments != null){
			for (Fragment f : fragments) {
				// Skips fragments not yet added or detached from an activity, and assumes every
				// entry is a StyleManagerFragment.
				if(f != null && f.isAdded() && f.getActivity() != null)
					((StyleManagerFragment)f).reload();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because reload runs on every resume, the lists also refresh after returning from the
		// publish screen.
		refreshFragments();
	}
	
}
