/*
 * Title bar handler for the album screen: the left button closes the screen and the right button
 * does nothing.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class PhotoAlbumTitleListener implements DefaultTitleView.OnTitleClickListener {
    final PhotoAlbumActivity activity;

    PhotoAlbumTitleListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
