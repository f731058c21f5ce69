/*
 * Confirms logout from MyAccountActivity. It closes the dialog, clears the stored login and the
 * saved account, notifies CropRatioNotifier listeners with 1 and opens LoginActivity. Only then
 * does it post the device type and push token to the logout service, and LogoutResponseListener
 * finishes the account screen whichever way that request ends.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.view.View;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CropRatioNotifier;
import com.renretec.manicure.util.PushManager;

import java.util.HashMap;
import java.util.Map;

class LogoutClickListener implements View.OnClickListener {
    final MyAccountActivity activity;
    
    private final ActionDialog dialog;

    LogoutClickListener(MyAccountActivity activity, ActionDialog actionDialog) {
    	this.activity = activity;
    	this.dialog = actionDialog;
	}

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AccountPreferences.getInstance(activity).clearLogin();
        //清除本地账户信息
        LoginDao.getInstance(activity).clearAccount();

        CropRatioNotifier.getInstance().notifyListeners(1);
        
        //跳到登录主页
		ActivityLauncher.startActivity(activity, LoginActivity.class);
		
        // Local sign-out and the move to the login screen come before this request, so they
        // neither wait on the network nor depend on its success.
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "androidsell");
        params.put("device_token", PushManager.getInstance(activity).getDeviceToken());

        
        HttpRequest
        .getInstance((Context) activity)
        .setUrl("http://api.nailshop.example/mapi/logout")
        .setMethod("post")
        .setMode(10005)
        .addParams(params)
        .setListener(new LogoutResponseListener(this)).execute();
    }
}
