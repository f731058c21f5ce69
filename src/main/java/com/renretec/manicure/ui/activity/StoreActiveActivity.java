/*
 * Builds two TextViewCommonItem rows from the layout, sets their labels and routes taps on both
 * through this activity's onClick. onClick opens either the red packet list or the red packet
 * editor. Neither screen passes anything back.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.TextViewCommonItem;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * 店铺活动：工作台进入的店铺活动入口。店铺的活动是红包：查看和管理已发的红包，或发一个新红包。
 */
public class StoreActiveActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = StoreActiveActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_active);
		initViews();
	}

	@Override
	protected void initViews() {
		DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
		// The activity is passed as the title listener, the same object that handles the row
		// clicks.
		titleView.setTitleAndListener(R.string.main_work_plat_store_active, this);

		TextViewCommonItem redPacketItem = (TextViewCommonItem) findViewById(R.id.store_red_packet);
		redPacketItem.setTvLeft(getString(R.string.store_active_red_packet));
		redPacketItem.setOnClickListener(this);

		TextViewCommonItem publishItem = (TextViewCommonItem) findViewById(R.id.publish_red_packet);
		publishItem.setTvLeft(getString(R.string.store_active_publish_red_packet));
		publishItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id; taps on any other view fall to default and are ignored.
		switch (v.getId()) {
		case R.id.store_red_packet:
			// Started without extras or a request code, so this screen does not wait for a result.
			ActivityLauncher.startActivity(this, StoreRedPacketManagerActivity.class);
			break;
		case R.id.publish_red_packet:
			// No extras: the editor opens in create mode.
			ActivityLauncher.startActivity(this, StoreRedPacketEditPublishActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageName() {
		return TAG;
	}
}
