/*
 * Ends the logout flow started by LogoutClickListener. Success and failure both finish the account
 * activity reached through the owner, so the screen closes even when the server call fails.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.util.Logger;

class LogoutResponseListener implements HttpRequest.ResponseListener {
    final LogoutClickListener owner;

    LogoutResponseListener(LogoutClickListener owner) {
    	this.owner = owner;
	}

    @Override
    public void onSuccess(int status, int requestCode, String rawResult, String message, Object object) {
        Logger.info("dev", "aaa");
        this.owner.activity.finish();
    }

    @Override
    public void onFailure(int status, int requestCode, String rawResult) {
    	this.owner.activity.finish();
    }
}
