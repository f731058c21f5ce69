/*
 * Posted when the version response cannot be parsed; on the handler's thread it reports the failed
 * check to whichever listener is registered at that moment.
 */
package com.renretec.manicure.update;

class CheckFailedNotifier implements Runnable
{
    final VersionRequestCallback callback;

CheckFailedNotifier(VersionRequestCallback callback)
{
    this.callback = callback;
}

@Override
public void run()
{
    if (callback.owner.listener != null)
        callback.owner.listener.onCheckFailed();
}}
