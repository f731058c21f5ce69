/*
 * Finishes a style share after the first photo load returns. It dismisses the fragment's loader
 * and shows the share helper. It then fills the helper with the style share title, content naming
 * the store and the goods title, the detail link built from the goods id, and the bitmap.
 */
package com.renretec.manicure.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.UserManager;

class StyleShareImageCallback implements ImageLoader.ImageLoadCallback {

    final StyleManagerEditListener listener;

    StyleShareImageCallback(StyleManagerEditListener listener, StyleGoodsEntity.StyleGoods goodsItem) {
        this.listener = listener;
        this.goods = goodsItem;
    }

    private final StyleGoodsEntity.StyleGoods goods;

    @Override
    public void onImageLoaded(Drawable drawable, String url, ImageView imgView) {
        listener.fragment.loader.dismiss();
        Bitmap bitmap;
        // When the load returns no drawable, the bundled default_bg image stands in, so the share
        // helper still opens with a picture, the same as in onShare when the goods have no photos.
        if (drawable != null) {
            bitmap = ImageUtil.toBitmap(drawable);
        } else {
            bitmap = ImageUtil.toBitmap(listener.fragment.getActivity().getResources().getDrawable(R.drawable.default_bg));
        }
        listener.fragment.helper.show();
        String content = String.format(listener.fragment.getText(R.string.style_share_content).toString(), UserManager.getInstance().getUserInfo().userStoreName, goods.title);
        listener.fragment.helper.setShareContent(listener.fragment.getText(R.string.style_share_title).toString(), content, "http://m.nailshop.example/style/styledetail.html?id=" + goods.id, bitmap);
    }
}
