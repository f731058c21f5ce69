/*
 * Builds the crop overlay and redraws the crop view. When the view then holds exactly one overlay,
 * that overlay becomes the focused cropRegion; otherwise cropRegion is left as it was.
 */
package com.renretec.manicure.ui.activity;

class CropOverlayUpdateRunnable implements Runnable {

    final CropSetupRunnable setup;

    CropOverlayUpdateRunnable(CropSetupRunnable setupRunnable) {
        setup = setupRunnable;
    }

    @Override
    public void run() {
        setup.setupCropOverlay();
        setup.activity.cropView.invalidate();
        if (setup.activity.cropView.overlays.size() == 1) {
            setup.activity.cropRegion = setup.activity.cropView.overlays.get(0);
            setup.activity.cropRegion.setFocused(true);
        }
    }
}
