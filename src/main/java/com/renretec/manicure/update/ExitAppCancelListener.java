/*
 * Runs when the non-forced download progress dialog is cancelled. It clears the shared downloading
 * flag and finishes the activity, so the context must be an Activity or the cast fails.
 */
package com.renretec.manicure.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ExitAppCancelListener implements DialogInterface.OnCancelListener
{
private final Context context;

final UpgradeManager manager;

ExitAppCancelListener(UpgradeManager manager, Context context)
{
    this.manager = manager;
    this.context = context;
}

@Override
public void onCancel(DialogInterface dialog)
{
    UpgradeManager.downloading = false;
    ((Activity)context).finish();
}}
