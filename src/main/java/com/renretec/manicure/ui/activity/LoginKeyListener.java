/*
 * Receives the result of the upgrade check started by LoginActivity2.fetchConfig. When an update
 * is available it shows the upgrade dialog over the login screen; a failed check does nothing.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.update.ApkEntity;
import com.renretec.manicure.update.UpgradeManager;

class LoginKeyListener implements UpgradeManager.UpgradeListener {
    final LoginActivity2 activity;

    LoginKeyListener(LoginActivity2 activity) {
    	this.activity = activity;
	}

    @Override
    public void onUpdateAvailable(ApkEntity apkEntity) {
        UpgradeManager.getInstance(activity).showUpgradeDialog(activity, apkEntity);
    }

    @Override
    public void onCheckFailed() {
    	
    }
}
