/*
 * Cancels the given dialog and then finishes the ApplyEntryActivity that owns it, so one tap
 * closes both.
 */
package com.renretec.manicure.ui.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

	private final Dialog    dialog;

	final ApplyEntryActivity     activity;

	DialogCancelClickListener(ApplyEntryActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.finish();
	}

}
