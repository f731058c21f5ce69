/*
 * Upgrade-check listener for MainActivity: when an APK is available, it shows the upgrade dialog
 * on that activity, and a failed check does nothing.
 */
package com.renretec.manicure.ui;

import com.renretec.manicure.update.ApkEntity;
import com.renretec.manicure.update.UpgradeManager;

class MainUserCallback implements UpgradeManager.UpgradeListener {

	MainUserCallback(MainActivity activity) {
		this.activity = activity;
	}
	final MainActivity activity;
	
	@Override
	public void onUpdateAvailable(ApkEntity apk) {
		UpgradeManager.getInstance(activity).showUpgradeDialog(activity, apk);
	}

	@Override
	public void onCheckFailed() {
	}

}
