/*
 * Title-bar listener for shop registration: the left button finishes the activity, and the right
 * button is ignored.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class RegisterTitleListener implements DefaultTitleView.OnTitleClickListener {

	final ShopRegisterActivity     activity;

	RegisterTitleListener(ShopRegisterActivity activity) {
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
