/*
 * Posted when the version request fails at the network level; it reports a failed check to the
 * currently registered listener, if there is one.
 */
package com.renretec.manicure.update;

class NetworkErrorNotifier
        implements Runnable
{
    final VersionRequestCallback callback;

NetworkErrorNotifier(VersionRequestCallback callback)
{
    this.callback = callback;
}

@Override
public void run()
{
    if (callback.owner.listener != null)
        callback.owner.listener.onCheckFailed();
}}
