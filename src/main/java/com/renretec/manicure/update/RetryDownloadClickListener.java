/*
 * Retry button of the download-failure alert: it rebuilds the progress dialog and starts the same
 * download again, using the URL and file name captured when the alert was built.
 */
package com.renretec.manicure.update;

import android.content.Context;
import android.content.DialogInterface;

class RetryDownloadClickListener implements DialogInterface.OnClickListener
{
final UpgradeManager manager;

private final Context context;
private final String apkUrl;

private final String apkName;

RetryDownloadClickListener(UpgradeManager manager, Context context, String apkUrl, String apkName)
{
    this.manager = manager;
    this.context = context;
    this.apkUrl = apkUrl;
    this.apkName = apkName;
}

@Override
public void onClick(DialogInterface dialog, int which)
{
    manager.showDownloadProgress(context);
    manager.downloadApk(context, apkUrl, apkName);
}}
