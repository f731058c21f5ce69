/*
 * Handles the confirm click of a logout dialog: forgets the saved account when needed, closes the
 * dialog, then ends the app's own process.
 */
package com.renretec.manicure.ui;

import android.text.TextUtils;
import android.view.View;

import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.util.UserManager;

class LogoutClickListener implements View.OnClickListener {
	
	LogoutClickListener(MainActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	final MainActivity activity;
	private final ActionDialog dialog;
	
	@Override
	public void onClick(View v) {
		// The saved account is cleared only when the current user has no store id; otherwise it is
		// kept.
		if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userStoreId)) {
			LoginDao.getInstance(activity).clearAccount();
		}
		dialog.dismiss();
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
