/*
 * Runs the handler side of the handoff started by BitmapSyncRunnable: it re-centres the crop view
 * when needed and then releases the latch that thread waits on.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class BitmapApplyRunnable implements Runnable {
    private final CountDownLatch latch;
    final BitmapSyncRunnable sync;

    BitmapApplyRunnable(BitmapSyncRunnable bitmapSyncRunnable, CountDownLatch countDownLatch) {
        sync = bitmapSyncRunnable;
        latch = countDownLatch;
    }

    @Override
    public void run() {
        Bitmap bitmap = sync.activity.sourceBitmap;
        if (bitmap != sync.activity.sourceBitmap && bitmap != null) {
            sync.activity.cropView.setBitmap(bitmap, true);
            sync.activity.sourceBitmap.recycle();
            sync.activity.sourceBitmap = bitmap;
        }
        // Only a view at scale exactly 1.0 is centred; at any other scale the view keeps its
        // position.
        if (sync.activity.cropView.getScale() == 1.0F)
            sync.activity.cropView.center(true, true);
        // Counting down last lets the waiting thread resume only after the view work above is
        // done.
        latch.countDown();
    }
}
