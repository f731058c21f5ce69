/*
 * Title-bar listener for the city picker: the left button finishes the activity, and the right
 * button does nothing.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class RegisterCityTitleListener implements DefaultTitleView.OnTitleClickListener {

	final ShopRegisterCityActivity     activity;

	RegisterCityTitleListener(ShopRegisterCityActivity activity) {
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
