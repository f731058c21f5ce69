/*
 * Carries a successful parse back to the handler's thread, where the versions are compared and the
 * listener is notified or a toast is shown.
 */
package com.renretec.manicure.update;

class VersionCheckRunnable
        implements Runnable
{
private final boolean showToast;

final UpgradeManager manager;

VersionCheckRunnable(UpgradeManager manager, boolean showToast)
{
    this.manager = manager;
    this.showToast = showToast;
}

@Override
public void run()
{
    manager.notifyIfNewer(showToast);
}}
