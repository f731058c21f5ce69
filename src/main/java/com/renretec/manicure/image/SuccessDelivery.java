/*
 * Posted by BitmapLoader after a decode; wraps the bitmap in a BitmapDrawable with the context's
 * resources, so screen density is applied, and reports it with the path and the view cast to
 * ImageView.
 */
package com.renretec.manicure.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class SuccessDelivery implements Runnable {

    final BitmapLoader owner;

    private final Bitmap bitmap;

    SuccessDelivery(BitmapLoader owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        owner.callback.onImageLoaded(new BitmapDrawable(
                owner.context.getResources(), bitmap), owner.path, (ImageView) owner.view);
    }
}
