/*
 * Carries out the actions of the style edit menu for one goods item: changing sale status,
 * sharing, editing, copying the detail link, previewing in a browser, and cancelling. Every action
 * dismisses the edit dialog. Sharing needs a bitmap: when there are images, the first one loads at
 * 200×200 and StyleShareImageCallback finishes the share; otherwise the share opens at once with
 * the default background.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.StyleManagerEditView;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ClipboardUtils;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.UserManager;

class StyleManagerActionListener implements StyleManagerEditView.StyleManagerListener {
	
	final StyleSearchActivity activity;
	
	StyleManagerActionListener(StyleSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSoldOut(StyleGoodsEntity.StyleGoods goods) {
		EventTracker.logEvent(activity, "editStylePutawayStatus");
		activity.updateGoodsStatus(goods);
		activity.editDialog.dismiss();
	}
	
	@Override
	public void onShare(StyleGoodsEntity.StyleGoods goods) {
		activity.editDialog.dismiss();
		EventTracker.logEvent(activity, "shareStyleClick");
		// Only the first image is used, and the loading dialog stays up until the callback
		// dismisses it.
		if(goods.goods_info.image_list!=null && goods.goods_info.image_list.size() > 0){
			String imageUrl = goods.goods_info.image_list.get(0);
			imageUrl = ImageLoader.getInstance(
					activity).buildUrl(imageUrl, 200, 200);
			activity.loadingDialog.show();
			ImageLoader.getInstance(activity)
					.loadUrl(imageUrl, 200, 200,
							new StyleShareImageCallback(this, goods));
		} else {
			// Without images, the share text and link are built here in the same way as in
			// StyleShareImageCallback, so a change to one belongs in both.
			Bitmap bitmap = ImageUtil.toBitmap(activity.getResources()
					.getDrawable(R.drawable.default_bg));
			activity.progressDialog.show();
			// The share content format takes the store name first and the goods title second.
			String content = String.format(
					activity.getText(R.string.style_share_content)
							.toString(), UserManager.getInstance()
							.getUserInfo().userStoreName,
					goods.title);
			activity.progressDialog.setShareContent(
					activity.getText(R.string.style_share_title).toString(),
					content, "http://m.shop.example/style/styledetail.html?id="
							+ goods.id, bitmap);
		}
	}
	
	@Override
	public void onEdit(StyleGoodsEntity.StyleGoods goods) {
		activity.editDialog.dismiss();
		Intent editIntent = new Intent(activity,
				StyleEditPublishActivity.class);
		// The extra key is used as spelled, so the edit screen has to read it under this exact
		// name.
		editIntent.putExtra("sytleGoods", goods);
		// Request code 223 identifies this result when the edit screen returns.
		activity.startActivityForResult(editIntent, 223);
	}
	
	@Override
	public void onCopyLink(StyleGoodsEntity.StyleGoods goods) {
		// The copied link carries fromid=seller, which the share link does not.
		ClipboardUtils.copyToClipboard(activity ,
				"http://m.shop.example/style/styledetail.html?fromid=seller&id="
						+ goods.id);
		ActivityLauncher.showToast((Context) activity,
				R.string.copy_link_ready);
		activity.editDialog.dismiss();
	}
	
	@Override
	public void onPreview(StyleGoodsEntity.StyleGoods goods) {
		EventTracker.logEvent(activity, "previewStyle");
		Intent intent = new Intent();
		// An ACTION_VIEW intent with an http URI lets the system choose an app to open the detail
		// page.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri
				.parse("http://m.shop.example/style/styledetail.html?fromid=seller&id="
						+ goods.id);
		intent.setData(content_url);
		activity.startActivity(intent);
		activity.editDialog.dismiss();
	}
	
	@Override
	public void onCancel() {
		activity.editDialog.dismiss();
	}
}
