/*
 * Places the default crop overlay on the crop view of ImageFilterCropActivity. It reads the image
 * matrix on the calling thread and touches views only on the activity's handler.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Builds the default crop box of the crop screen, the way CropSetupRunnable does for
 * CropperActivity: reads the image matrix, then sets the box up on the main handler. The box
 * becomes cropHelper and takes focus when it is the sole overlay.
 */
class ImageFilterCropRunnable implements Runnable {

	final ImageFilterCropActivity activity;
	Matrix imageMatrix;

	ImageFilterCropRunnable(ImageFilterCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		imageMatrix = activity.cropView.getImageMatrix();
		activity.handler.post(new Runnable() {

			@Override
			public void run() {
				Object[] rects = activity.getDefaultCropRects();
				// getDefaultCropRects must return a Rect and then a RectF, in that order. The last
				// argument is true only when both aspectX and aspectY are set (for example 1 and
				// 1), and false when either one is 0.
				activity.cropOverlay.setup(imageMatrix, (Rect) rects[0], (RectF) rects[1], false,
						activity.aspectX != 0 && activity.aspectY != 0);
				activity.cropView.addOverlay(activity.cropOverlay);
				activity.cropView.invalidate();
				// When other overlays are already present, cropHelper and focus stay unchanged.
				if (activity.cropView.overlays.size() == 1) {
					activity.cropHelper = activity.cropView.overlays.get(0);
					activity.cropHelper.setFocused(true);
				}
			}
		});
	}
}
