/*
 * Process-wide singleton that keeps the first Activity it is given; later getInstance calls ignore
 * their argument. uploadImage shows the loading view and hands the path to UploadManager with an
 * UploadResultHandler that reports through the caller's UploadCallback. An empty path does nothing
 * and calls no callback.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.text.TextUtils;

import com.renretec.manicure.ui.view.UploadLoading;

public class ImageUploader {

	private static ImageUploader instance;
	Activity activity;

	private ImageUploader(Activity activity){
		this.activity = activity;
	}
	
	public interface UploadCallback {
		public void onStart();

		public void onSuccess(String imageUrl);

		public void onFinish();
	}

	public static synchronized ImageUploader getInstance(Activity activity) {
		if (instance == null) {
			instance = new ImageUploader(activity);
		}
		return instance;
	}

	public void uploadImage(UploadLoading loading, String imagePath,
			UploadCallback callback) {
		if (!TextUtils.isEmpty(imagePath)) {
			loading.showLoading();
			UploadManager.uploadImage(activity, "https://mapp.shop.example/mapi/postimage",
					imagePath, new UploadResultHandler(this, loading, callback));
		}
	}

}
