/*
 * Logs out from settings. It closes the dialog, clears the stored login and account, notifies
 * CropRatioNotifier listeners with 1 and opens the login screen. It then sends a logout POST
 * carrying the device type and the device id.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CropRatioNotifier;
import com.renretec.manicure.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

class SettingLogoutListener implements View.OnClickListener {
    final SettingActivity activity;
    private final ActionDialog dialog;

    SettingLogoutListener(SettingActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Local data is cleared before the request, so the device is logged out even if the call
        // fails.
        AccountPreferences.getInstance(this.activity).clearLogin();
        LoginDao.getInstance(this.activity).clearAccount();
        CropRatioNotifier.getInstance().notifyListeners(1);
        // The login screen starts before the request; the settings screen itself finishes later in
        // SettingLogoutCallback.
        ActivityLauncher.startActivity(this.activity, LoginActivity.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "android");
        params.put("device_token", DeviceInfo.getDeviceUuid(this.activity));
        // The callback finishes the activity on either result.
        HttpRequest.getInstance(this.activity).setUrl("http://mapp.nailshop.example/mapi/logout").setMethod("post").setMode(10005).addParams(params).setListener(new SettingLogoutCallback(this)).execute();
    }
}
