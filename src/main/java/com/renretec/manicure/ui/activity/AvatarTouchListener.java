/*
 * Turns touches on the avatar of UserInfoConfirmActivity into press feedback and a photo request.
 * The avatar darkens while pressed and returns to normal on release or cancel, and a release also
 * opens TakePictureActivity for result 204 with the crop_head and bundle_camera flags set.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.renretec.manicure.util.ActivityLauncher;

class AvatarTouchListener implements View.OnTouchListener {

    final UserInfoConfirmActivity activity;

    AvatarTouchListener(UserInfoConfirmActivity userInfoConfirmActivity) {
        activity = userInfoConfirmActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 0 = down, 1 = up, 3 = cancel
        switch (motionEvent.getAction()) {
        case 0:
            activity.applyBrightness(activity.avatarView, -80);
            break;
        case 1:
            activity.applyBrightness(activity.avatarView, 0);
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop_head", true);
            bundle.putBoolean("bundle_camera", true);
            ActivityLauncher.startActivityForResult(activity, TakePictureActivity.class, 204, bundle);
            break;
        case 3:
            activity.applyBrightness(activity.avatarView, 0);
            break;
        default:
            break;
        }
        // Returning true for every action, including moves that reach the default branch, consumes
        // the gesture so the view keeps getting the later release or cancel event.
        return true;
    }
}
