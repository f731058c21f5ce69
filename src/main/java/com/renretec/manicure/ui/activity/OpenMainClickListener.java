/*
 * Opens MainActivity with the registered store info in a bundle under "store_info", then finishes
 * the success screen. While storeInfo is null the click does nothing, and the user stays here.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * 立即开门接客按钮点击监听
 */
class OpenMainClickListener implements View.OnClickListener {

	final ShopRegisterSuccessActivity     activity;

	OpenMainClickListener(ShopRegisterSuccessActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.storeInfo != null) {
			Bundle b = new Bundle();
			b.putSerializable("store_info", activity.storeInfo);
			ActivityLauncher.startActivity(activity, MainActivity.class, b);
			activity.finish();
		}
	}

}
