/*
 * Opens the camera from the getback screen only while the activity's unchanged flag is true;
 * otherwise the click is ignored.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class GetbackCheckClickListener implements View.OnClickListener {

	final ShopManicuristGetbackActivity     activity;

	GetbackCheckClickListener(ShopManicuristGetbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.unchanged) {
			activity.openCamera();
		}
	}

}
