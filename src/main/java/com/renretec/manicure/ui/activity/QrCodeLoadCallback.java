/*
 * Handles one QR code image load for VirtualShopInfoActivity. It shows the image when it arrives
 * and, on failure, retries through loadQrCode with the count raised by one.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

class QrCodeLoadCallback implements ImageLoader.ImageLoadCallback {

    private final ImageView imageView;
    private final int retryCount;
    private final String url;
    final VirtualShopInfoActivity activity;

    QrCodeLoadCallback(VirtualShopInfoActivity virtualShopInfoActivity, ImageView view, int i, String s) {
        activity = virtualShopInfoActivity;
        imageView = view;
        retryCount = i;
        url = s;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s, ImageView loadedView) {
        if (drawable != null) {
            // The tag holds the URL the view is waiting for. The drawable is shown only if that
            // URL still matches s, so a load for another URL cannot overwrite the image.
            if (((String)imageView.getTag()).equals(s))
                imageView.setImageDrawable(drawable);
            imageView.setTag("");
            return;
        }
        // Example: a first load with count 0 that keeps failing retries with 1, 2 and 3, and a
        // failure at count 3 leaves the default background in place.
        if (retryCount <= 2) {
            imageView.setTag("");
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_bg));
            activity.loadQrCode(imageView, url, 1 + retryCount);
        }
    }
}
