/*
 * Passes the click on to the getback activity's submitForm, which does the actual work.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class GetbackExitClickListener implements View.OnClickListener {

	final ShopManicuristGetbackActivity     activity;

	GetbackExitClickListener(ShopManicuristGetbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitForm();
	}

}
