/*
 * Runnable, posted to the task's Handler, that wraps a finished bitmap in a BitmapDrawable and
 * hands it, with the task's url and view, to the task's callback.
 */
package com.renretec.manicure.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class BitmapDisplayer implements Runnable {

    private final Bitmap bitmap;

    final ImageDownloadTask task;

    BitmapDisplayer(ImageDownloadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    /**
     * Runs on the handler's thread. The task's view must be an ImageView or null, or the cast
     * fails.
     */
    @Override
    public void run() {
        task.callback.onImageLoaded(new BitmapDrawable(task.context.getResources(), bitmap), task.url,
                (ImageView) task.view);
    }
}
