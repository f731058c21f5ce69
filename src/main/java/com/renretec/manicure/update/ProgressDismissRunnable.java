/*
 * Runs on the UI handler after a download error. It dismisses any progress dialog, then shows the
 * retry alert and a short toast, both built from errorCode as a string resource id.
 */
package com.renretec.manicure.update;

import android.content.Context;
import android.widget.Toast;

class ProgressDismissRunnable implements Runnable
{
    final DownloadCallback callback;

private final Context context;

private final int errorCode;

ProgressDismissRunnable(DownloadCallback callback, int errorCode, Context context)
{
    this.callback = callback;
    this.errorCode = errorCode;
    this.context = context;
}

@Override
public void run()
{
    if (callback.manager.progressDialog != null)
        callback.manager.progressDialog.dismiss();
    callback.manager.showForceUpgradeAlert(errorCode, context);
    Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show();
}}
