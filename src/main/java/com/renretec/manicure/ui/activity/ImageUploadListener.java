/*
 * Upload callback for the ID card image on the getback screen. onStart sets unchanged. onSuccess
 * stores the returned URL, shows a thumbnail decoded from the local file at THUMB_SIZE on both
 * sides, and shows the first-step next button. onFinish sets unchanged, clears the URL and hides
 * that button.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.renretec.manicure.util.ImageUploader;
import com.renretec.manicure.util.ImageUtil;

/**
 * 图片上传监听器
 */
class ImageUploadListener implements ImageUploader.UploadCallback {

	final ShopManicuristGetbackActivity     activity;

	ImageUploadListener(ShopManicuristGetbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.unchanged = true;
	}

	@Override
	public void onSuccess(String url) {
		activity.idImageUrl = url;
		Bitmap bitmap = ImageUtil.decodeFileScaled(activity.idImagePath,
				ShopManicuristGetbackActivity.THUMB_SIZE, ShopManicuristGetbackActivity.THUMB_SIZE);
		activity.icCardImage.setImageBitmap(bitmap);
		activity.firstNextButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		activity.unchanged = true;
		activity.idImageUrl = "";
		activity.firstNextButton.setVisibility(View.GONE);
	}

}
