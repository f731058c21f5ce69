/*
 * Handles the actions of the style goods edit dialog for one item, and logs an analytics event for
 * take-down, share and preview. Take-down passes the item to the fragment's saveGoods, and edit
 * opens StyleEditPublishActivity with request code 223. Copy link and preview both use the item's
 * detail page address, built from its id. Sharing goes through the fragment's share helper, either
 * right away with the default image or after StyleShareImageCallback receives the item's first
 * photo.
 */
package com.renretec.manicure.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.StyleEditPublishActivity;
import com.renretec.manicure.ui.view.StyleManagerEditView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ClipboardUtils;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.UserManager;

class StyleManagerEditListener implements StyleManagerEditView.StyleManagerListener {

    final StyleManagerFragment fragment;

    StyleManagerEditListener(StyleManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSoldOut(StyleGoodsEntity.StyleGoods goodsItem) {
        EventTracker.logEvent(fragment.getActivity(), "editStylePutawayStatus");
        fragment.saveGoods(goodsItem);
        fragment.editDialog.dismiss();
    }

    @Override
    public void onShare(StyleGoodsEntity.StyleGoods goodsItem) {
        fragment.editDialog.dismiss();
        EventTracker.logEvent(fragment.getActivity(), "shareStyleClick");
        // Only the first entry in image_list is used. A null or empty list skips the download and
        // shares at once with the bundled default_bg image, so the share helper opens in both
        // cases.
        if (goodsItem.goods_info.image_list != null && goodsItem.goods_info.image_list.size() > 0) {
            String url = goodsItem.goods_info.image_list.get(0);
            String cropurl = ImageLoader.getInstance(fragment.getActivity()).buildUrl(url, 200, 200);
            // The loader stays visible until StyleShareImageCallback dismisses it when the image
            // load returns.
            fragment.loader.show();
            ImageLoader.getInstance(fragment.getActivity()).loadUrl(cropurl, 200, 200, new StyleShareImageCallback(this, goodsItem));
        } else {
            Bitmap bitmap = ImageUtil.toBitmap(fragment.getActivity().getResources().getDrawable(R.drawable.default_bg));
            fragment.helper.show();
            String content = String.format(fragment.getText(R.string.style_share_content).toString(), UserManager.getInstance().getUserInfo().userStoreName, goodsItem.title);
            fragment.helper.setShareContent(fragment.getText(R.string.style_share_title).toString(), content, "http://m.nailshop.example/style/styledetail.html?id=" + goodsItem.id, bitmap);
        }

    }

    @Override
    public void onEdit(StyleGoodsEntity.StyleGoods goodsItem) {
        fragment.editDialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), StyleEditPublishActivity.class);
        // The item is stored under the extra key "sytleGoods", spelled exactly that way, and the
        // publish screen has to read it with the same key. The result comes back to the fragment's
        // onActivityResult with request code 223.
        intent.putExtra("sytleGoods", goodsItem);
        fragment.startActivityForResult(intent, 223);
    }

    @Override
    public void onCopyLink(StyleGoodsEntity.StyleGoods goodsItem) {
        // Unlike the link used for sharing, the copied link carries the fromid parameter.
        ClipboardUtils.copyToClipboard(fragment.getActivity(), "http://m.nailshop.example/style/styledetail.html?fromid=seller&id=" + goodsItem.id);
        ActivityLauncher.showToast((Context) fragment.getActivity(), R.string.copy_link_ready);
        fragment.editDialog.dismiss();
    }

    @Override
    public void onPreview(StyleGoodsEntity.StyleGoods goodsItem) {
        EventTracker.logEvent(fragment.getActivity(), "previewStyle");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://m.nailshop.example/style/styledetail.html?fromid=seller&id=" + goodsItem.id));
        fragment.startActivity(intent);
        fragment.editDialog.dismiss();
    }

    @Override
    public void onCancel() {
        fragment.editDialog.dismiss();
    }

}
