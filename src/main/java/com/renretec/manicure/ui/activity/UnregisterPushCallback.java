/*
 * Once push unregistration completes, logs the push manager's status on the settings activity; the
 * result string is not used.
 */
package com.renretec.manicure.ui.activity;

import com.umeng.message.IUmengUnregisterCallback;

class UnregisterPushCallback implements IUmengUnregisterCallback {

	final SettingActivity     activity;

	UnregisterPushCallback(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onUnregistered(String result) {
		activity.pushManager.logStatus();
	}

}
