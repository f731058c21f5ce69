/*
 * Shows the account menu and opens the screen for each tapped entry. The owner supplies the user
 * through setUserInfo. onStart then hides the store, manicurist and schedule entries that do not
 * fit that user, and onClick reads the same user to fill the launch extras. With no user set,
 * every entry stays visible, and the store, manicurist and schedule entries do nothing on tap.
 * onCreateView also creates and syncs the feedback agent that openFeedback later uses.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.AboutActivity;
import com.renretec.manicure.ui.activity.AppointmentSettingActivity;
import com.renretec.manicure.ui.activity.EntityStoreInfoActivity;
import com.renretec.manicure.ui.activity.ManicuristManagerActivity;
import com.renretec.manicure.ui.activity.MyAccountActivity;
import com.renretec.manicure.ui.activity.StoreBooksActiity;
import com.renretec.manicure.ui.activity.VirtualShopInfoActivity;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventTracker;
import com.umeng.fb.FeedbackAgent;

public class MineFragment extends Fragment implements OnClickListener {
	private static final String TAG = MineFragment.class.getSimpleName();
	private View rootView;
	private PagerSlidingTabStrip tabStrip;

	private FeedbackAgent feedbackAgent;
	/**
	 * Set from outside through setUserInfo and may stay null, which each reader in this class
	 * checks before use.
	 */
	private UserInfoEntity userInfo;
	/**
	 * Rebuilt on each click, so extras from one launch never carry into the next.
	 */
	private Bundle params;


	public MineFragment() {

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mine, null);
		bindClickListeners();
		feedbackAgent = new FeedbackAgent(getActivity());
		feedbackAgent.sync();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Entries are only ever hidden here and never made visible again, so a hidden entry stays
		// gone for the life of this view.
		if (userInfo != null) {
			// An empty store id or a userStoreVerify other than 1 hides all three store entries.
			// Otherwise only the manicurist entry can be hidden: for userType 1, or for other user
			// types when userStoreType is 1.
			if (TextUtils.isEmpty(userInfo.userStoreId) || userInfo.userStoreVerify != 1) {
				rootView.findViewById(R.id.store_info).setVisibility(View.GONE);
				rootView.findViewById(R.id.manicurer_manager).setVisibility(View.GONE);
				rootView.findViewById(R.id.appointment_setting).setVisibility(View.GONE);
			} else {
				if (userInfo.userType == 1) { //个人
					rootView.findViewById(R.id.manicurer_manager).setVisibility(View.GONE);
				} else { // 商店
					if (userInfo.userStoreType == 1) { //虚拟商店
						rootView.findViewById(R.id.manicurer_manager).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	protected void bindClickListeners() {
		rootView.findViewById(R.id.store_info).setOnClickListener(this);
		rootView.findViewById(R.id.manicurer_manager).setOnClickListener(this);
		rootView.findViewById(R.id.appointment_setting).setOnClickListener(this);
		rootView.findViewById(R.id.account_manager).setOnClickListener(this);

		rootView.findViewById(R.id.service_phone).setOnClickListener(this);
		rootView.findViewById(R.id.give_a_comment).setOnClickListener(this);
		rootView.findViewById(R.id.feedback).setOnClickListener(this);
		rootView.findViewById(R.id.about_xqmwjx).setOnClickListener(this);
		rootView.findViewById(R.id.create_store_tips).setOnClickListener(this);
	}

	public String getFragmentName() {
		return MineFragment.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		params = new Bundle();
		switch (v.getId()) {
			case R.id.store_info:  //店铺信息
				if (userInfo != null) {
					params.putString("store_id", userInfo.userStoreId);
					// userStoreType 0 opens the entity store screen, and any other value opens the
					// virtual shop screen.
					ActivityLauncher.startActivity(getActivity(), userInfo.userStoreType == 0 ? EntityStoreInfoActivity.class : VirtualShopInfoActivity.class, params);
				}
				break;
			case R.id.manicurer_manager:  //美甲师管理
				if (userInfo != null) {
					EventTracker.logEvent(getActivity(), "nailManager");
					ActivityLauncher.startActivity(getActivity(), ManicuristManagerActivity.class);
				}
				break;
			case R.id.appointment_setting:  //预约档期
				openAppointmentSettings();
				break;
			case R.id.account_manager:  //账户管理
				ActivityLauncher.startActivity(getActivity(), MyAccountActivity.class);
				break;
			case R.id.create_store_tips:  //开店必备
				EventTracker.logEvent(getActivity(), "bookManager");
				Intent intent = new Intent(getActivity(), StoreBooksActiity.class);
				ActivityLauncher.startActivity(getActivity(), intent);
				break;
			case R.id.service_phone:  //客服电话
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission on the device.
				Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(dialIntent);
				break;
			case R.id.give_a_comment:  //给个评价
				rateApp();
				break;
			case R.id.feedback:  //意见反馈
				openFeedback();
				break;
			case R.id.about_xqmwjx:  //关于我们
				ActivityLauncher.startActivity(getActivity(), AboutActivity.class);
				break;
		}
	}

	private void openAppointmentSettings() {
		if (userInfo != null) {
			// Replaces the Bundle that onClick just made, then passes both the store id and the
			// store type.
			params = new Bundle();
			params.putString("store_id", userInfo.userStoreId);
			params.putInt("user_store_type",userInfo.userStoreType );
			ActivityLauncher.startActivity(getActivity(), AppointmentSettingActivity.class, params);
		}
	}

	private void openFeedback() {
		feedbackAgent.startFeedbackActivity();
	}

	private void rateApp() {
		// A failure to start the market intent, such as no app handling market: links, is caught
		// and ignored, so the tap does nothing instead of crashing.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LehoApplication.packageName));
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		// Takes effect at the next onStart, so entries are not re-hidden for a fragment that has
		// already started.
		this.userInfo = userInfo;
	}

}
