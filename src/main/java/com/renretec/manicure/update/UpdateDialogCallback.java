/*
 * Reacts to the user's choice in the update dialog. Accepting dismisses the dialog, sets up the
 * download progress dialog and starts downloading the APK named after the app and version.
 * Declining kills the process only in forced-upgrade mode and otherwise does nothing.
 */
package com.renretec.manicure.update;

import android.content.Context;

import com.renretec.manicure.ui.dialog.AppUpdateDialog;

class UpdateDialogCallback implements AppUpdateDialog.AppUpdateListener {

private final AppUpdateDialog dialog;

private final Context context;

final UpgradeManager manager;

private final ApkEntity versionInfo;

private final String apkName;

UpdateDialogCallback(UpgradeManager manager, AppUpdateDialog dialog, Context context, ApkEntity versionInfo, String apkName)
{
    this.manager = manager;
    this.dialog = dialog;
    this.context = context;
    this.versionInfo = versionInfo;
    this.apkName = apkName;
}

@Override
public void onOk() {
        dialog.dismiss();
        manager.showDownloadProgress(manager.context);
        manager.downloadApk(context, versionInfo.downloadUrl, apkName);
}

@Override
public void onCancel() {
        if(manager.forceUpgrade){
            android.os.Process.killProcess(android.os.Process.myPid());
        }
}
}
