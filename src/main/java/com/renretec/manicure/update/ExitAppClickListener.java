/*
 * Exit button of the download-failure alert; it finishes the given context's activity, so that
 * context must be an Activity, and it leaves the downloading flag as it is.
 */
package com.renretec.manicure.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ExitAppClickListener implements DialogInterface.OnClickListener
{
private final Context context;

final UpgradeManager manager;

ExitAppClickListener(UpgradeManager manager, Context context)
{
    this.manager = manager;
    this.context = context;
}

@Override
public void onClick(DialogInterface dialog, int which)
{
    ((Activity)context).finish();
}}
