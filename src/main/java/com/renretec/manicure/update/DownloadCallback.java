/*
 * Turns download events for an APK into UI effects. An error is handed to the manager's retry
 * alert on the handler thread. Completion starts installation and replaces the progress
 * notification with an install notification. Progress updates both the notification and the
 * dialog.
 */
package com.renretec.manicure.update;

import android.content.Context;
import android.os.Handler;

class DownloadCallback implements DownloadTask.DownloadListener {
    private final Handler handler;
private final Context context;

private final String apkName;

final UpgradeManager manager;

DownloadCallback(UpgradeManager manager, Handler handler, Context context, String apkName)
{
    this.manager = manager;
    this.handler = handler;
    this.context = context;
    this.apkName = apkName;
}

@Override
public void onError(int errorCode) {
        handler.post(new ProgressDismissRunnable(this, errorCode, context));
        UpgradeManager.downloading = false;
}

@Override
public void onComplete(String apkPath) {
        manager.installApk(context, apkPath);
        manager.showInstallNotification(context, apkPath, apkName);
        // In non-forced mode the dialog carries an ExitAppCancelListener, so cancelling it here
        // goes through that listener as well.
        if(!manager.forceUpgrade&&manager.progressDialog!=null){
            manager.progressDialog.cancel();
        }
        UpgradeManager.downloading = false;
}

@Override
public void onProgress(long downloadedBytes, long totalBytes) {
        if (!UpgradeManager.downloading) {
            // Percentage from the byte counts, e.g. 512 of 2048 bytes gives 0.25 × 100 = 25. A
            // zero total yields NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            int progress = (int) (((float) downloadedBytes / totalBytes) * 100.0F);
            manager.showDownloadNotification(context, apkName, progress);
            if(manager.progressDialog!=null){
                manager.handler.post(new DialogUpdateTask(this, progress));
            }
        }
}
}
