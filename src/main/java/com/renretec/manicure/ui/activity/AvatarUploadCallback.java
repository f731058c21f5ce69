/*
 * Finishes an avatar upload for UserInfoConfirmActivity. A success hands the uploaded URL to one
 * of two submit methods, and a failure ends the submitting state and may send the user back to log
 * in.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

/**
 * Handles the avatar upload result. updateUserType 1 sends the URL to submitUserInfoKeepNick, 2
 * sends it to submitUserInfo, and any other value does nothing.
 */
class AvatarUploadCallback implements UploadManager.UploadCallback {

    final UserInfoConfirmActivity activity;

    AvatarUploadCallback(UserInfoConfirmActivity userInfoConfirmActivity) {
        activity = userInfoConfirmActivity;
    }

    @Override
    public void onError(int i) {
        // Every error code first clears submitting and hides the loading indicator, so the screen
        // is released even for codes that the branches below ignore.
        activity.submitting = false;
        activity.hideLoading();
        // Code 2 shows R.string.login_overtime, clears the stored login and opens LoginActivity
        // for result 102. Code 3 only shows the header upload failure message.
        if (i == 2) {
            ActivityLauncher.showToastResource(activity, R.string.login_overtime);
            AccountPreferences.getInstance(activity).clearLogin();
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 102);
        } else
        if (i == 3) {
            ActivityLauncher.showToastResource(activity, R.string.update_header_fail);
            return;
        }
    }

    @Override
    public void onSuccess(String s, String url) {
        switch (activity.updateUserType) {
        case 1: // '\001'
            activity.submitUserInfoKeepNick(url);
            break;

        case 2: // '\002'
            activity.submitUserInfo(url);
            break;
        }
    }
}
