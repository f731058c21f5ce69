/*
 * Opens TakePictureActivity for result 204 from CreateStoreActivity, with the take_pic_bottom and
 * create_store flags set.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;

import com.renretec.manicure.util.ActivityLauncher;

class JsParamRunnable implements Runnable {

    final CreateStoreActivity activity;

    JsParamRunnable(CreateStoreActivity createStoreActivity) {
        activity = createStoreActivity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("take_pic_bottom", true);
        bundle.putBoolean("create_store", true);
        // step is read when run executes, not when the runnable is built, so its latest value is
        // sent as style_images_quantity.
        bundle.putInt("style_images_quantity", activity.step);
        ActivityLauncher.startActivityForResult(activity, TakePictureActivity.class, 204, bundle);
    }
}
