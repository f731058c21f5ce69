/*
 * Posted by LoginActivity2.onToken through runOnUiThread. This keeps checkThirdUserExists, which
 * shows a dialog and starts a request, on the UI thread. A null token only shows the login error
 * toast.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.third.BaseToken;
import com.renretec.manicure.util.ActivityLauncher;

class LoginTokenTask implements Runnable {
	final LoginActivity2 activity;
    private final BaseToken token;

    LoginTokenTask(LoginActivity2 activity, BaseToken token) {
    	this.activity = activity;
		this.token = token;
	}

    @Override
    public void run() {
    	
		 if (token == null) {
			 ActivityLauncher.showToast((Context) this.activity, R.string.login_error);
		 }else{
			 this.activity.checkThirdUserExists(token);
		 }
    }
}
