/*
 * Reports a WatermarkHelper save as a toast in the photo browse layout's context, with one message
 * for success and another for failure.
 */
package com.renretec.manicure.ui.view;

import com.renretec.manicure.image.WatermarkHelper;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;

class PhotoSaveCallbackImpl implements WatermarkHelper.SaveCallback {

	final PhotoBrowseLayout layout;

	PhotoSaveCallbackImpl(PhotoBrowseLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onSuccess() {
		ActivityLauncher.showToast(layout.getContext(), R.string.save_pic_success);
	}

	@Override
	public void onFailure() {
		ActivityLauncher.showToast(layout.getContext(), R.string.save_pic_fail2);
	}
}
