/*
 * Posted by BitmapLoader when decoding yields nothing; reports a null drawable with the path and
 * the view, which must be an ImageView or null.
 */
package com.renretec.manicure.image;

import android.widget.ImageView;

class FailureDelivery implements Runnable {

    final BitmapLoader owner;

    FailureDelivery(BitmapLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.callback.onImageLoaded(null, owner.path, (ImageView) owner.view);
    }
}
