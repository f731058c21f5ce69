/*
 * Runs faceTask only after a BitmapApplyRunnable posted to activity.handler2 has finished, using a
 * one-count latch to block the current thread until then.
 */
package com.renretec.manicure.ui.activity;

import java.util.concurrent.CountDownLatch;

class BitmapSyncRunnable implements Runnable {
    final CropperActivity activity;

    BitmapSyncRunnable(CropperActivity cropperActivity) {
        activity = cropperActivity;
    }

    @Override
    public void run() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        activity.handler2.post(new BitmapApplyRunnable(this, countDownLatch));
        try {
            // Must not run on handler2's own thread, because waiting there would block the thread
            // that has to run the posted runnable. An interrupt ends with a RuntimeException, and
            // faceTask is skipped.
            countDownLatch.await();
        } catch (InterruptedException interruptedException) {
            throw new RuntimeException(interruptedException);
        }
        activity.faceTask.run();
    }
}
