/*
 * Dialog button handler for MyAccountActivity. Its only action is to dismiss the ActionDialog it
 * was built with, leaving the account screen and its data untouched.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final MyAccountActivity activity;
    private final ActionDialog dialog;

    DialogDismissClickListener(MyAccountActivity activity,ActionDialog actionDialog) {
    	this.activity = activity;
    	this.dialog = actionDialog;
	}

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
