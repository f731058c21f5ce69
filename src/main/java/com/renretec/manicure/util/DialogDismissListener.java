/*
 * Listener for an ActiveDialog that dismisses the dialog when its active action fires and does
 * nothing for the later action.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.ui.dialog.ActiveDialog;

class DialogDismissListener implements ActiveDialog.ActiveDialogListener {
	private final ActiveDialog dialog;

	DialogDismissListener(ActiveDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLater() {
	}

	@Override
	public void onActive() {
		this.dialog.dismiss();
	}
}
