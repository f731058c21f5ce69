/*
 * Posted when the version request returns a status other than 200; it reports the check as failed
 * to the registered listener, if there is one.
 */
package com.renretec.manicure.update;

class ResponseErrorNotifier
        implements Runnable
{
    final VersionRequestCallback callback;

ResponseErrorNotifier(VersionRequestCallback callback)
{
    this.callback = callback;
}

@Override
public void run()
{
    if (callback.owner.listener != null)
        callback.owner.listener.onCheckFailed();
}}
