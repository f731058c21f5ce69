/*
 * Handles the dialog button that sends the app to the background during a download. It clears the
 * shared downloading flag and moves the current task behind the others.
 */
package com.renretec.manicure.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class BackgroundClickListener
        implements DialogInterface.OnClickListener {

private final Context context;

final UpgradeManager manager;

BackgroundClickListener(UpgradeManager manager, Context context) {
    this.manager = manager;
    this.context = context;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    UpgradeManager.downloading = false;
    ((Activity) context).moveTaskToBack(true);
}}
