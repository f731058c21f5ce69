/*
 * Cancel button of the forced-upgrade progress dialog; like the exit button, it clears the
 * downloading flag and kills the app's own process outright.
 */
package com.renretec.manicure.update;

import android.content.DialogInterface;

class ForceQuitClickListener implements DialogInterface.OnClickListener
{
final UpgradeManager manager;

ForceQuitClickListener(UpgradeManager manager)
{
    this.manager = manager;
}

@Override
public void onClick(DialogInterface dialog, int which)
{
    UpgradeManager.downloading = false;
    android.os.Process.killProcess(android.os.Process.myPid());
}}
