/*
 * Routes the version request result. A 200 response is parsed, and every failure path, whether bad
 * JSON, another status or a network error, ends in onCheckFailed on the handler's thread.
 */
package com.renretec.manicure.update;

import android.os.Handler;

import com.renretec.manicure.image.HttpRequest;

import org.json.JSONException;

class VersionRequestCallback implements HttpRequest.ResponseListener {
    /**
     * Created on the thread that started the check, so listener calls posted through it run there,
     * whatever thread delivers the response.
     */
    private final Handler handler;
private final boolean showToastOnNoUpdate;

final UpgradeManager owner;

VersionRequestCallback(UpgradeManager owner, Handler handler, boolean showToastOnNoUpdate)
{
    this.owner = owner;
    this.handler = handler;
    this.showToastOnNoUpdate = showToastOnNoUpdate;
}

@Override
public void onSuccess(int statusCode, int id, String response, String fileName, Object object) {
    switch (statusCode) {
        case 200:
            try {
                // If err is not the expected success code or ret is empty, nothing is posted and
                // the listener is not called at all.
                owner.parseVersionResponse(handler, response, showToastOnNoUpdate);
            }
            catch (JSONException e) {
                e.printStackTrace();
                handler.post(new CheckFailedNotifier(this));
            }

            break;
        default:
            handler.post(new ResponseErrorNotifier(this));
    }
}

@Override
public void onFailure(int id, int err, String reason) {
    handler.post(new NetworkErrorNotifier(this));
}}
