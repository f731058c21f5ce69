/*
 * Ends a shop image upload for VirtualShopInfoActivity. Success passes the URL to
 * onShopImageUploaded, code 3 shows the upload failure message, code 2 opens LoginActivity for
 * result 102, and other codes are ignored.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

class ShopImageUploadCallback implements UploadManager.UploadCallback {

    final VirtualShopInfoActivity activity;

    ShopImageUploadCallback(VirtualShopInfoActivity virtualShopInfoActivity) {
        activity = virtualShopInfoActivity;
    }

    @Override
    public void onError(int i) {
        if (i == 3)
            ActivityLauncher.showToast((Activity) activity, (CharSequence) activity.getResources().getString(R.string.upload_image_fail));
        else
        if (i == 2)
            ActivityLauncher.startActivityForResult(activity, LoginActivity.class, 102);
    }

    @Override
    public void onSuccess(String s, String url) {
        activity.onShopImageUploaded(url);
    }
}
