/*
 * Handles a third-party login token on whatever thread this runnable is posted to. A null token
 * shows the login error toast. Any other token goes to the activity's checkThirdUserExists.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.third.BaseToken;
import com.renretec.manicure.util.ActivityLauncher;

class LoginTokenRunnable implements Runnable {
    final LoginActivity activity;
    private final BaseToken token;

    LoginTokenRunnable(LoginActivity activity, BaseToken token) {
    	this.activity = activity;
		this.token = token;
	}

    @Override
    public void run() {
    	
		 if (token == null) {
			 ActivityLauncher.showToast((Context) activity, R.string.login_error);
		 }else{
			 activity.checkThirdUserExists(token);
		 }
    }
}
