/*
 * Upgrade-check listener for the settings screen. When an update is available it shows the upgrade
 * dialog for that APK over the activity; a failed check is ignored without any message.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.update.ApkEntity;
import com.renretec.manicure.update.UpgradeManager;

class PushSettingBinder implements UpgradeManager.UpgradeListener {

	final SettingActivity     activity;

	PushSettingBinder(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onUpdateAvailable(ApkEntity apk) {
		UpgradeManager upgradeManager = UpgradeManager.getInstance(activity);
		upgradeManager.showUpgradeDialog(activity, apk);
	}

	@Override
	public void onCheckFailed() {
	}

}
