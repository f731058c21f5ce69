/*
 * Completes a coupon share once the cover image load returns. It dismisses the loading dialog and
 * shows the fragment's share dialog, loadingDialog3. It then fills that dialog with a title
 * carrying the coupon name, content carrying the store name and real price, the detail link built
 * from the coupon id, and the bitmap.
 */
package com.renretec.manicure.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.entity.CouponsEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.UserManager;

class CouponShareImageCallback implements ImageLoader.ImageLoadCallback {

    final CouponManagerEditListener listener;
    private final CouponsEntity.Coupons coupons;

    CouponShareImageCallback(CouponManagerEditListener listener, CouponsEntity.Coupons coupons) {
        this.listener = listener;
        this.coupons = coupons;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url, ImageView imgView) {
        listener.fragment.loadingDialog.dismiss();
        Bitmap bitmap;
        // When no drawable comes back, the bundled default_bg image is converted instead, so the
        // share still goes ahead with a picture.
        if (drawable != null) {
            bitmap = ImageUtil.toBitmap(drawable);
        } else {
            bitmap = ImageUtil.toBitmap(listener.fragment.getActivity().getResources().getDrawable(R.drawable.default_bg));
        }
        listener.fragment.loadingDialog3.show();
        String title = String.format(listener.fragment.getText(R.string.coupons_share_title).toString(),coupons.coupons_name);
        String content = String.format(listener.fragment.getText(R.string.coupons_share_content).toString(), UserManager.getInstance().getUserInfo().userStoreName, coupons.real_price);
        listener.fragment.loadingDialog3.setShareContent(title, content, "http://m.nailshop.example/GroupPurchase/groupdetails.html?id=" + coupons.id, bitmap);
    }
}
