/*
 * Result listener for the logout request. The settings screen closes whether the server call
 * succeeds or fails, so the outcome of the call does not change what the user sees.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.image.HttpRequest;

class SettingLogoutCallback implements HttpRequest.ResponseListener {
    final SettingLogoutListener listener;

    SettingLogoutCallback(SettingLogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int mode, int code, String msg, String result, Object postSerializer) {
        this.listener.activity.finish();
    }

    @Override
    public void onFailure(int mode, int code, String error) {
        this.listener.activity.finish();
    }
}
