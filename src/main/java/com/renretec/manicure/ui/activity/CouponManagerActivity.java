/*
 * Shows coupon management as two swipeable tabs, each a CouponManagerFragment told its tab by the
 * "position" argument (0 or 1), with titles from the coupon_manager string array. The title's
 * right-hand text gets RightClickListener and is hidden for users whose userType is 1.
 * showTipsDialog shows the publish-coupons tips dialog and hooks its OK button to TipsOkListener.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.fragment.CouponManagerFragment;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券管理
 * 
 */
public class CouponManagerActivity extends BaseFragmentActivity {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TitleWithBackView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_manager);
		initViews();
	}

	@Override
	protected void initViews() {
		this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
		this.titleView = (TitleWithBackView) findViewById(R.id.titleView);
		titleView.setOnRightClickListener(new RightClickListener(this));
		// getUserInfo() is dereferenced without a null check, so user info must be loaded before
		// this screen opens.
		if (UserManager.getInstance().getUserInfo().userType == 1){
			titleView.getRightText().setVisibility(View.GONE);
		}
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		List<Fragment> fragments = new ArrayList<Fragment>();
		CouponManagerFragment fragment1 =
				CouponManagerFragment.newInstance2();
		Bundle bundle1 = new Bundle();
		// The position argument is the only thing that tells the two otherwise identical fragments
		// apart.
		bundle1.putInt("position", 0);
		fragment1.setArguments(bundle1);
		CouponManagerFragment fragment2 = CouponManagerFragment.newInstance2();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("position", 1);
		fragment2.setArguments(bundle2);
		// Fragments are added in position order, so list index 0 is the fragment with position 0.
		fragments.add(fragment1);
		fragments.add(fragment2);
		CustomPagerAdapter adapter = new CustomPagerAdapter(
				getSupportFragmentManager(), fragments,
				getResources().getStringArray(R.array.coupon_manager));
		viewPager.setAdapter(adapter);
		// Bound after the adapter is set so the strip can build its tabs from the pager's pages.
		tabStrip.setViewPager(viewPager);
	}

	@Override
	public String getPageName() {
		return CouponManagerActivity.class.getSimpleName();
	}

	/**
	 * The dialog is shown before btn_ok is looked up so that its layout is in place when the
	 * lookup runs.
	 */
	final void showTipsDialog() {
		final ActionDialog dialog = new ActionDialog(this,
				R.layout.dialog_publish_coupons_tips, R.style.MyDialog);
		dialog.show();
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new TipsOkListener(
				this, dialog));
	}
}
