/*
 * Click handler that closes the given ActionDialog and does nothing else.
 */
package com.renretec.manicure.ui;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

class DismissClickListener implements View.OnClickListener {
	
	DismissClickListener(MainActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	final MainActivity activity;
	private final ActionDialog dialog;
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
