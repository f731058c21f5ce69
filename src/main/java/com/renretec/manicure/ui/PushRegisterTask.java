/*
 * Runs on the activity's handler: logs push status, saves the device token, then has the activity
 * check the token.
 */
package com.renretec.manicure.ui;

class PushRegisterTask implements Runnable {
	final PushRegisterCallback callback;
	
	PushRegisterTask(PushRegisterCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.pushManager.logStatus();
		callback.activity.pushManager.saveDeviceToken();
		callback.activity.checkPushToken();
	}
}
