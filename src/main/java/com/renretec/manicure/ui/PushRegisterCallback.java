/*
 * Receives the push registration result and posts a PushRegisterTask to the activity's handler;
 * the token itself is not passed on.
 */
package com.renretec.manicure.ui;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
	final MainActivity activity;
	
	PushRegisterCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String deviceToken) {
		// Continue on the UI thread
		activity.handler.post(new PushRegisterTask(this));
	}

}
