/*
 * Rebuilds the photo grid from the activity's imagePaths. Each path gets an inflated cell sized
 * from the add-photo icon plus 5 px, a delete button tagged with its index, and its image. Paths
 * containing "/" are decoded from local files, and the others are loaded by
 * ImageUtil.loadImageIntoView. While there is room for another photo, the add icon is added last.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ImageUtil;

class StyleEditImageGridRunnable implements Runnable {
	
	final StyleEditPublishActivity activity;
	
	StyleEditImageGridRunnable(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void run() {
		// The icon is decoded once and used both for the cell size and as the add tile.
		Bitmap bitmap = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_add_photo);
		// Clearing first means each run replaces every cell, so after a run the tags match the
		// list positions.
		activity.imageGrid.removeAllViews();
		int index = 0;
		for (String path : activity.imagePaths) {
			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.item_grid_photo, null);
			ImageView img = (ImageView) contentView
					.findViewById(R.id.phote_iv);
			contentView.setLayoutParams(new ViewGroup.LayoutParams(bitmap
					.getWidth() + 5, bitmap.getHeight() + 5));
			View deleteImage = contentView
					.findViewById(R.id.photo_delete_btn);
			deleteImage.setTag(index);
			// Each delete listener reaches the activity through this runnable.
			deleteImage.setOnClickListener(new StyleEditImageDeleteListener(this));
			activity.imageGrid.addView(contentView);
			if (path.contains("/")) {
				Bitmap avatarPic = ImageUtil.loadScaledBitmap(
						(Context) activity, path);
				if (avatarPic != null) {
					img.setImageBitmap(avatarPic);
				}
			} else {
				ImageUtil.loadImageIntoView(activity, img,
						path, 0, 0, R.drawable.default_bg);
			}
			index++;
		}
		// A size of at most MAX_IMAGES − 1 means one slot is still free; once the list reaches
		// MAX_IMAGES, no add tile is shown.
		if (activity.imagePaths.size() <= StyleEditPublishActivity.MAX_IMAGES - 1) {
			ImageView iconImage = new ImageView(activity);
			iconImage.setImageBitmap(bitmap);
			iconImage.setLayoutParams(new ViewGroup.LayoutParams(bitmap
					.getWidth(), bitmap.getHeight()));
			activity.imageGrid.addView(iconImage);
		}
	}
}
