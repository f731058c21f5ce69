/*
 * Completes a share once the first style image has loaded. It closes the loading dialog and uses
 * the image, or the default background, as the bitmap. It then fills the share dialog with the
 * title, content formatted from the store name and goods title, and the goods detail link.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.UserManager;

class StyleShareImageCallback implements ImageLoader.ImageLoadCallback {
	
	final StyleManagerActionListener parent;
	
	private final StyleGoodsEntity.StyleGoods goods;
	
	StyleShareImageCallback(StyleManagerActionListener p, StyleGoodsEntity.StyleGoods goods) {
		this.parent = p;
		this.goods = goods;
	}
	
	@Override
	public void onImageLoaded(Drawable drawable, String url, ImageView view) {
		parent.activity.loadingDialog.dismiss();
		Bitmap bitmap;
		// With a null drawable the default background is used, so the share still opens.
		if(drawable != null){
			bitmap = ImageUtil.toBitmap(drawable);
		} else {
			bitmap = ImageUtil.toBitmap(parent.activity.getResources()
					.getDrawable(R.drawable.default_bg));
		}
		// The dialog is shown before its content is set, in the same order as the no-image branch
		// of StyleManagerActionListener.
		parent.activity.progressDialog.show();
		String content = String.format(
				parent.activity.getText(R.string.style_share_content).toString(),
				UserManager.getInstance().getUserInfo().userStoreName, goods.title);
		parent.activity.progressDialog
				.setShareContent(parent.activity.getText(R.string.style_share_title).toString(),
						content, "http://m.shop.example/style/styledetail.html?id="
								+ goods.id, bitmap);
	}
}
