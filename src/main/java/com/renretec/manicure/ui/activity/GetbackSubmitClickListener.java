/*
 * Passes the click on to the getback activity's showSecondStep.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class GetbackSubmitClickListener implements View.OnClickListener {

	final ShopManicuristGetbackActivity     activity;

	GetbackSubmitClickListener(ShopManicuristGetbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSecondStep();
	}

}
