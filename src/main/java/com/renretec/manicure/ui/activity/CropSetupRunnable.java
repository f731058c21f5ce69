/*
 * Prepares the crop box of CropperActivity in two steps. First, run reads the crop view's image
 * matrix and posts a CropOverlayUpdateRunnable to handler2. That runnable then calls
 * setupCropOverlay, which replaces any earlier overlay with a new box centred on the bitmap. The
 * matrix must be read first because setupCropOverlay passes it to the overlay.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renretec.manicure.ui.view.cropper.CropOverlay;

class CropSetupRunnable implements Runnable {

    Matrix imageMatrix;
    final CropperActivity activity;
    float scale;

    CropSetupRunnable(CropperActivity cropperActivity) {
        activity = cropperActivity;
        scale = 1.0F;
    }

    @Override
    public void run() {
        imageMatrix = activity.cropView.getImageMatrix();
        scale = 1.0F / scale;
        activity.handler2.post(new CropOverlayUpdateRunnable(this));
    }

    final void setupCropOverlay() {
        // Removing the previous helper keeps repeated setups from stacking overlays on the view.
        if (activity.cropHelper != null)
            activity.cropView.removeOverlay(activity.cropHelper);
        activity.cropHelper = new CropOverlay(activity.cropView);
        if (activity.isCropHead)
            activity.cropHelper.setResizable(false);
        int width = activity.sourceBitmap.getWidth();
        int height = activity.sourceBitmap.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        // default crop box covers four fifths of the shorter side
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight;
        // Example: a 1000 by 800 bitmap gives cropWidth 640. Aspect 3:2 gives height 2*640/3 =
        // 426, aspect 2:3 keeps height 640 and narrows the width to 426, and equal or zero aspects
        // give a 640 square. For 3:2, left is (1000-640)/2 = 180 and top is (800-426)/2 = 187.
        if (activity.aspectX != 0 && activity.aspectY != 0) {
            if (activity.aspectX > activity.aspectY) {
                cropHeight = activity.aspectY * cropWidth / activity.aspectX;
            } else {
                cropHeight = cropWidth;
                cropWidth = activity.aspectX * cropWidth / activity.aspectY;
            }
        } else {
            cropHeight = cropWidth;
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        RectF rectF = new RectF(left, top, left + cropWidth, top + cropHeight);
        // The last argument fixes the aspect ratio only when both aspect values are non-zero.
        activity.cropHelper.setup(imageMatrix, rect, rectF, activity.busy, activity.aspectX != 0 && activity.aspectY != 0);
        activity.cropView.addOverlay(activity.cropHelper);
    }
}
