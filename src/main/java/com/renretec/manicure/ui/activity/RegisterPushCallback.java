/*
 * Once push registration completes, logs the push manager's status on the settings activity; the
 * result string is not used.
 */
package com.renretec.manicure.ui.activity;

import com.umeng.message.IUmengRegisterCallback;

class RegisterPushCallback implements IUmengRegisterCallback {

	final SettingActivity     activity;

	RegisterPushCallback(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRegistered(String result) {
		activity.pushManager.logStatus();
	}

}
