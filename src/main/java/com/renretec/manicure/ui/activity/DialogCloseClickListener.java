/*
 * Dismisses the given dialog and then finishes the owning ShopManicuristGetbackActivity, so a
 * single click closes both the dialog and the screen.
 */
package com.renretec.manicure.ui.activity;

import android.app.Dialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
	private final Dialog    dialog;

	final ShopManicuristGetbackActivity     activity;

	DialogCloseClickListener(ShopManicuristGetbackActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}

}
