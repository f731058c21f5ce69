/*
 * The left title button finishes the map chooser. The right button opens the province picker for a
 * result with request code 202, and also clears the search text, hides the result list and empties
 * the adapter.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;

class ShopChooseTitleListener implements DefaultTitleView.OnTitleClickListener {

	final ShopChooseMapActivity     activity;

	ShopChooseTitleListener(ShopChooseMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
		ActivityLauncher.startActivityForResult(activity, ShopRegisterProvinceActivity.class, 202);
		activity.searchEdit.setText("");
		activity.listView.setVisibility(View.GONE);
		activity.adapter.clearItems();
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

}
