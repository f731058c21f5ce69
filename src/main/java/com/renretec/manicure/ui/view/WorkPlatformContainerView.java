/*
 * Work platform grid of eight item views that open the seller's management screens.
 * onFinishInflate inflates the grid, finds the items by the tags work_platform_item_0 to
 * work_platform_item_7, and fills them from the parallel itemIcons and itemTitles arrays. It must
 * run before setUserInfo or setMsgNum, because both index itemViews. setUserInfo then darkens,
 * hides or shifts labels according to store verification, userStoreType and userType. onClick does
 * nothing until a non-null user is set, and then routes each slot to the activity that matches
 * those shifted labels. setMsgNum writes badge counts by slot.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renretec.manicure.entity.MessageNumEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.AddItemActivity;
import com.renretec.manicure.ui.activity.CouponManagerActivity;
import com.renretec.manicure.ui.activity.FinanceManagerActivity;
import com.renretec.manicure.ui.activity.OrderManagerActivity;
import com.renretec.manicure.ui.activity.StoreActiveActivity;
import com.renretec.manicure.ui.activity.StyleManagerActivity;
import com.renretec.manicure.ui.activity.TopicManagerActivity;
import com.renretec.manicure.ui.activity.WecatActivity;
import com.renretec.manicure.ui.fragment.WorkPlatformItemView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventTracker;

@SuppressLint("NewApi")
public class WorkPlatformContainerView extends LinearLayout implements
		View.OnClickListener {

	private View containerView;
	private WorkPlatformItemView[] itemViews;

	private SharedPreferences prefs;
	private UserInfoEntity userInfo;
	
	public WorkPlatformContainerView(Context context) {
		super(context);
	}

	public WorkPlatformContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WorkPlatformContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Parallel arrays of eight entries each, indexed by default slot. setUserInfo pulls later
	 * entries into earlier slots when some features drop out.
	 */
	private int[] itemIcons = new int[] {
			R.drawable.icon_workplatform_order_manager_normal,
			R.drawable.icon_workplatform_style_manager_normal,
			R.drawable.icon_workplatform_finance_manager_normal,
			R.drawable.icon_workplatform_coupon_manager_normal,
			R.drawable.icon_workplatform_storeactive_manager_normal,
			R.drawable.icon_workplatform_comment_manager_normal,
			R.drawable.icon_workplatform_mall_normal,
			R.drawable.icon_workplatform_add_item_normal, };

	private int[] itemTitles = new int[] { R.string.main_work_plat_order,
			R.string.style_manager, R.string.main_work_plat_finance,
			R.string.coupon_manager, R.string.main_work_plat_store_active,
			R.string.main_work_plat_comment, R.string.main_work_plat_mall,
			R.string.main_work_plat_add_item };

	@SuppressLint("InflateParams")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		containerView = LayoutInflater.from(getContext()).inflate(
				R.layout.work_platform_container, null);
		addView(containerView);

		// The size of 8 matches the eight entries in itemIcons and itemTitles, and every tag from
		// 0 to 7 must exist in the layout. Slots are looked up by tag, while onClick matches R.id
		// values of the same names, so each item in the layout needs both.
		itemViews = new WorkPlatformItemView[8];
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = (WorkPlatformItemView) containerView
					.findViewWithTag("work_platform_item_" + i);

			itemViews[i].setItem(itemIcons[i],
					getContext().getString(itemTitles[i]));
			itemViews[i].setOnClickListener(this);
		}
		prefs = getContext().getSharedPreferences("message",
				0);
	}

	@Override
	public void onClick(View v) {
		
		// Routing mirrors the labels that setUserInfo sets. With userStoreType 1, slots 3 to 6
		// open StoreActiveActivity, TopicManagerActivity, WecatActivity and AddItemActivity.
		// Otherwise, with userType 1, slots 2 to 5 open CouponManagerActivity,
		// TopicManagerActivity, WecatActivity and AddItemActivity. Other users follow the default
		// order through slot 7. Slot 2 tests only userType, so it opens CouponManagerActivity for
		// any userType 1 user.
		if(userInfo!=null) {
			switch (v.getId()) {
			case R.id.work_platform_item_0:
				EventTracker.logEvent(getContext(), "OrderManager");
				ActivityLauncher.startActivity(getContext(), new Intent(
						getContext(), OrderManagerActivity.class));
				break;
			case R.id.work_platform_item_1:
				EventTracker.logEvent(getContext(), "styleManager");
				ActivityLauncher.startActivity(getContext(), new Intent(
						getContext(), StyleManagerActivity.class));
				break;
			case R.id.work_platform_item_2:
				if(userInfo.userType==1) {
					EventTracker.logEvent(getContext(), "evaluateManager");
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							CouponManagerActivity.class));
				}else {
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							FinanceManagerActivity.class));
				}
				
				break;
			case R.id.work_platform_item_3:
				
				if(userInfo.userStoreType ==1){
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							StoreActiveActivity.class));
				}else if(userInfo.userType==1){
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							TopicManagerActivity.class));
				}else{
					EventTracker.logEvent(getContext(), "groupManager");
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							CouponManagerActivity.class));
				}

				break;
			case R.id.work_platform_item_4:
				if(userInfo.userStoreType ==1){
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							TopicManagerActivity.class));
				}else if(userInfo.userType==1){
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							WecatActivity.class));
				}else{
					EventTracker.logEvent(getContext(), "evaluateManager");
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							StoreActiveActivity.class));
				}
				break;
			case R.id.work_platform_item_5:
				if(userInfo.userStoreType ==1){
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							WecatActivity.class));
				}else if(userInfo.userType==1){
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							AddItemActivity.class));
				}else{
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							TopicManagerActivity.class));
				}
				break;
			case R.id.work_platform_item_6:
				if(userInfo.userStoreType ==1){
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							AddItemActivity.class));
				}else{
					ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
							WecatActivity.class));
				}

				break;
			case R.id.work_platform_item_7:
				ActivityLauncher.startActivity(getContext(), new Intent(getContext(),
						AddItemActivity.class));
				break;
			default:
				break;
			}
		}
		

	}
	
	public void setUserInfo(UserInfoEntity info){
		this.userInfo = info;
		// A null user only clears userInfo. No branch restores icons, visibility or clickability,
		// so each call builds on what earlier calls left.
		if(userInfo!=null){
			// store missing or not verified: dark icons, items not clickable
			if(TextUtils.isEmpty(this.userInfo.userStoreId)||this.userInfo.userStoreVerify!=1){
				itemViews[0].setItem(R.drawable.icon_workplatform_order_manager_dark, getContext().getString(itemTitles[0]));
				itemViews[1].setItem(R.drawable.icon_workplatform_style_manager_dark, getContext().getString(itemTitles[1]));
				itemViews[2].setItem(R.drawable.icon_workplatform_finance_manager_dark, getContext().getString(itemTitles[2]));
				itemViews[3].setItem(R.drawable.icon_workplatform_coupon_manager_dark, getContext().getString(itemTitles[3]));
				itemViews[4].setItem(R.drawable.icon_workplatform_storeactive_manager_dark, getContext().getString(itemTitles[4]));
				itemViews[5].setItem(R.drawable.icon_workplatform_comment_manager_dark, getResources().getString(itemTitles[5]));
				// The bound length minus 2 stops at slot 5. Slot 6 therefore keeps its normal icon
				// and stays clickable, while slot 7 is hidden.
				for (int i = 0; i < itemViews.length-2; i++) {
					itemViews[i].setClickable(false);
				}
				itemViews[itemViews.length-1].setVisibility(View.INVISIBLE);
			}else{
				// For userStoreType 1 the coupon entry drops out. Slots 3 to 6 take entries 4 to
				// 7, so slot 3 shows store activity and slot 6 shows add item, and slot 7 is
				// hidden.
				if(userInfo.userStoreType ==1){
					itemViews[7].setVisibility(View.INVISIBLE);
					for (int i = 3; i < itemViews.length-1; i++) {
						itemViews[i].setItem(itemIcons[i+1], getContext().getString(itemTitles[i+1]));
					}

				}else if(userInfo.userType==1){
					// For userType 1 the finance and store activity entries drop out. Slots 2 to 5
					// show coupon, comment, mall and add item, and slots 6 and 7 are hidden. Other
					// verified users keep the default labels.
					itemViews[6].setVisibility(View.INVISIBLE);
					itemViews[7].setVisibility(View.INVISIBLE);
					itemViews[2].setItem(itemIcons[3], getContext().getString(itemTitles[3]));
					itemViews[3].setItem(itemIcons[5], getContext().getString(itemTitles[5]));
					itemViews[4].setItem(itemIcons[6], getContext().getString(itemTitles[6]));
					itemViews[5].setItem(itemIcons[7], getContext().getString(itemTitles[7]));
				}
			}
		}
	}
	
	public void setMsgNum(MessageNumEntity entity){

		// Counts are bound to slot positions rather than to the labels that setUserInfo shifts.
		// Slots 1 and 7 get no count.
		itemViews[0].setMsgNumText(entity.subscribe);
		itemViews[2].setMsgNumText(entity.settle);
		itemViews[3].setMsgNumText(entity.coupons);
		itemViews[4].setMsgNumText(entity.refund);
		itemViews[5].setMsgNumText(entity.recharge);
		itemViews[6].setMsgNumText(entity.post);
	}

}
