/*
 * Handles the actions of the coupon edit dialog for one coupon, and every action closes the
 * fragment's editDialog. Sharing shows the loading dialog, requests a 200×200 cover image and
 * hands off to CouponShareImageCallback, which finishes the share. Updating passes the coupon id
 * and checked state to the fragment's updateCouponSupport. Style edit and copy link both use the
 * coupon's detail page address, built from its id.
 */
package com.renretec.manicure.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renretec.manicure.entity.CouponsEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.ui.view.CouponManagerEditView;
import com.renretec.manicure.util.ClipboardUtils;

class CouponManagerEditListener implements CouponManagerEditView.OnCouponManagerClickListener {

    final CouponManagerFragment fragment;

    CouponManagerEditListener(CouponManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(CouponsEntity.Coupons coupons) {
        fragment.editDialog.dismiss();
        fragment.loadingDialog.show();
        // The loading dialog stays up until CouponShareImageCallback dismisses it when the image
        // load returns.
        String url = ImageLoader.getInstance(fragment.getActivity()).buildUrl(coupons.extinfo.coupons_cover, 200, 200);
        ImageLoader.getInstance(fragment.getActivity()).loadUrl(url, 200, 200, new CouponShareImageCallback(this, coupons));
    }

    @Override
    public void onCouponUpdate(CouponsEntity.Coupons coupons, boolean checkState) {
        fragment.editDialog.dismiss();
        fragment.updateCouponSupport(coupons.id, checkState);
    }

    @Override
    public void onStyleEdit(CouponsEntity.Coupons coupons) {
        Intent intent = new Intent();
        // A VIEW intent hands the detail page to whatever app handles web links, and the edit
        // dialog is dismissed only after startActivity has been called.
        intent.setAction("android.intent.action.VIEW");
        String url = "http://m.nailshop.example/GroupPurchase/groupdetails.html?id=" + coupons.id;
        intent.setData(Uri.parse(url));
        fragment.startActivity(intent);
        fragment.editDialog.dismiss();
    }

    @Override
    public void onCopyLink(CouponsEntity.Coupons coupons) {
        fragment.editDialog.dismiss();
        ClipboardUtils.copyToClipboard(fragment.getActivity(), "http://m.nailshop.example/GroupPurchase/groupdetails.html?id=" + coupons.id);
        Toast.makeText(fragment.getActivity(), "已复制", 2000).show();
    }

    @Override
    public void onCancel() {
        fragment.editDialog.dismiss();
    }

}
