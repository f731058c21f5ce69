/*
 * Specializes a load-state view for an identity image: the empty and error states share one
 * layout, freshly inflated each time, and the content is a single center-cropped image view
 * created on first use. uploadImage switches to the loading state and passes the upload result to
 * an IdentityUploadCallback that holds this view, the path and the caller's callback.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

public class IdentityLoadView extends LoadStateView {
	
	ImageView emptyImage;

	public IdentityLoadView(Context context) {
		super(context);
	}

	public IdentityLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public View createEmptyView() {
		return View.inflate(getContext(), R.layout.view_identity_empty, null);
	}
	
	@Override
	public View createErrorView() {
		return View.inflate(getContext(), R.layout.view_identity_empty, null);
	}

	@Override
	public View createContentView() {
		if (emptyImage == null) {
			emptyImage = new ImageView(getContext());
			emptyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		return emptyImage;
	}
	
	public void uploadImage(String imagePath, UploadCallback callback) {
		// An empty path shows a failure toast and leaves the load state unchanged.
		if(TextUtils.isEmpty(imagePath)) {
			ActivityLauncher.showToast(getContext(), R.string.upload_failed);
			return;
		}
		
		setLoadState(LoadState.LOADING);
		UploadManager.uploadImage(getContext(), "https://mapp.nailapp.example/mapi/postimage", imagePath, new IdentityUploadCallback(this,
				imagePath, callback));
	}
	
	public static interface UploadCallback {
		void onUploaded(String uploadPath);
	}

	@Override
	public String getTag() {
		return getClass().getSimpleName();
	}
	
}
