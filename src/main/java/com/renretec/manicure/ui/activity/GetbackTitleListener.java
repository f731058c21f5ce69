/*
 * Handles the back button of the getback screen according to the activity's step. At step 0 it
 * finishes at once when unchanged is true, and otherwise asks for confirmation in a TipsDialog. At
 * step 1 it returns to the first step. Any other step value does nothing.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.ui.view.DefaultTitleView;

class GetbackTitleListener implements DefaultTitleView.OnTitleClickListener {

	final ShopManicuristGetbackActivity    activity;

	GetbackTitleListener(ShopManicuristGetbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		if (activity.step == 0) {
			if (!activity.unchanged) {
				final TipsDialog dialog = new TipsDialog(activity);
				dialog.setListener(new GetbackDialogListener(this, dialog));
				dialog.show();
				dialog.setContentText(activity.getString(R.string.exit_getback_page));
			} else {
				activity.finish();
			}
		} else if (activity.step == 1) {
			activity.showFirstStep();
		}
	}

}
