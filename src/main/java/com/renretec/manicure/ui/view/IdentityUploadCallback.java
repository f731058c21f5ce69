/*
 * Handles the result of an identity image upload for an IdentityLoadView. On success the view is
 * marked loaded, shows the image from imageUrl as a bitmap, and the uploaded URL goes to the
 * callback. On error the view is marked failed and a toast is shown.
 */
package com.renretec.manicure.ui.view;

import android.app.Activity;
import android.util.Log;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.UploadManager;

class IdentityUploadCallback implements UploadManager.UploadCallback {

	private final IdentityLoadView.UploadCallback callback;
	final IdentityLoadView view;
	private final String imageUrl;

	IdentityUploadCallback(IdentityLoadView view, String imageUrl, IdentityLoadView.UploadCallback callback) {
		this.view = view;
		this.imageUrl = imageUrl;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String key, String url) {
		// The bitmap is loaded through an Activity, so any other context is logged and an error is
		// thrown before the state changes.
		if (!(view.getContext() instanceof Activity)) {
			Log.e(view.getTag(), "-----------Cause transform context isn't instance of activity--------");
			throw new ExceptionInInitializerError();
		}
		view.setLoadState(LoadStateView.LoadState.SUCCESS);
		// The bitmap comes from imageUrl given at construction, while url from the upload is what
		// reaches the callback.
		view.emptyImage.setImageBitmap(ImageUtil.loadBitmap((Activity) view.getContext(), imageUrl));
		callback.onUploaded(url);
	}

	@Override
	public void onError(int error) {
		// The error code is not inspected; every failure gets the same state and toast.
		view.setLoadState(LoadStateView.LoadState.ERROR);
		ActivityLauncher.showToast(view.getContext(), R.string.upload_failed);
	}
}
