/*
 * Title-bar listener for the district picker: the left button finishes the activity, and the right
 * button does nothing.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class DistrictTitleListener implements DefaultTitleView.OnTitleClickListener {

	final ShopRegisterDistrictActivity     activity;

	DistrictTitleListener(ShopRegisterDistrictActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

}
