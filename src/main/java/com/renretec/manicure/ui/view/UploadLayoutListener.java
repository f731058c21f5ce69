/*
 * After layout, sets the card image's height so the image keeps the bitmap resource's aspect ratio
 * at its current width.
 */
package com.renretec.manicure.ui.view;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

class UploadLayoutListener implements CommonUtils.OnLayoutCallback {
	final UploadLoading loadingView;

	UploadLayoutListener(UploadLoading loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onLayout(View view) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingView.icCardImage
				.getLayoutParams();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating the bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(loadingView.getResources(),
				R.drawable.ic_upload_ic_card, opts);

		lp.width = loadingView.icCardImage.getWidth();
		// Multiplying before dividing keeps precision: a 600×400 resource at width 300 gives
		// height 200.
		lp.height = lp.width * opts.outHeight / opts.outWidth;

		loadingView.icCardImage.setLayoutParams(lp);
	}
}
