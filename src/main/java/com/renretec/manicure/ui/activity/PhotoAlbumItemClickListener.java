/*
 * Opens the picture list of a tapped album and forwards the activity's image quantity and its
 * send-style and create-store flags, so the next screen keeps the same mode. The result comes back
 * under request code 207.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.PhotoAlbum;
import com.renretec.manicure.util.ActivityLauncher;

class PhotoAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoAlbumActivity activity;

    PhotoAlbumItemClickListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The adapter index is position - 1, so tapping list row 3 sends adapter item 2.
        bundle.putSerializable("photo_album", (PhotoAlbum) this.activity.adapter.getItem(position - 1));
        bundle.putInt("style_images_quantity", this.activity.imagesQuantity);
        bundle.putBoolean("send_style", this.activity.sendStyle);
        bundle.putBoolean("create_store", this.activity.createStore);
        ActivityLauncher.startActivityForResult(this.activity, PhotoPictureListActivity.class, 207, bundle);
    }
}
