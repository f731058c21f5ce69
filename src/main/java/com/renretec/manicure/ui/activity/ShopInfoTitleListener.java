/*
 * Title-bar listener for the shop info screen: the left button finishes the activity, and the
 * right button does nothing.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class ShopInfoTitleListener implements DefaultTitleView.OnTitleClickListener {

	final ShopInfoActivity    activity;

	ShopInfoTitleListener(ShopInfoActivity activity) {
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
