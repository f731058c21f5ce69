/*
 * Routes taps in the publish photo grid. The add-picture placeholder starts taking a picture; any
 * other image opens the filter screen with the image list and the tapped position.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;

import com.renretec.manicure.ui.adapter.PhotoDisplayAdapter;
import com.renretec.manicure.util.ActivityLauncher;

import java.util.ArrayList;

class PublishImageClickListener implements PhotoDisplayAdapter.OnItemClickListener {
    final PublishActivity activity;
    private final ArrayList imageList;

    PublishImageClickListener(PublishActivity activity, ArrayList imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public void onItemClick(int position) {
        // The placeholder is the literal string "ic_publish_add_pic" among the adapter's path
        // strings.
        if ("ic_publish_add_pic".equals((String) this.activity.photoAdapter.getItems().get(position))) {
            this.activity.takePicture();
            return;
        }
        // The placeholder is removed from imagePaths before the filter screen opens.
        if (this.activity.imagePaths.contains("ic_publish_add_pic")) {
            this.activity.imagePaths.remove("ic_publish_add_pic");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", this.imageList);
        bundle.putInt("position", position);
        ActivityLauncher.startActivity(this.activity, ImageFilterActivity.class, bundle);
    }
}
