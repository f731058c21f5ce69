/*
 * Finishes one server image for the editor: it turns the loaded drawable, or the default
 * background when there is none, into a bitmap and saves it as temp_photo_<i>.png in the temp dir.
 * It then puts that file's path into imagePaths at i. Once no entry lacks "/", it replays the
 * original tap.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.AppFileManager;
import com.renretec.manicure.util.ImageUtil;

class StyleEditImageSaveCallback implements ImageLoader.ImageLoadCallback {
	
	final StyleEditImageItemClickListener parent;
	
	private final int i;
	
	StyleEditImageSaveCallback(StyleEditImageItemClickListener p, int i){
		this.parent = p;
		this.i = i;
	}
	
	@Override
	public void onImageLoaded(Drawable drawable, String url, ImageView view) {
		parent.activity.loadingDialog.dismiss();
		Bitmap bitmap;
		if (drawable != null) {
			bitmap = ImageUtil.toBitmap(drawable);
		} else {
			bitmap = ImageUtil.toBitmap(parent.activity.getResources().getDrawable(R.drawable.default_bg));
		}
		// This path must match the name passed to saveBitmapToFile, so that the list points at the
		// saved file.
		String filePath = AppFileManager.getInstance(parent.activity).getTempDir().getAbsolutePath() + "/temp_photo_" + i + ".png";
		ImageUtil.saveBitmapToFile(parent.activity, bitmap, "/temp_photo_" + i + ".png");
		parent.activity.imagePaths.set(i, filePath);
		// If any id is still pending, another callback will finish the job, so this one stops
		// here.
		for (String path : parent.activity.imagePaths) {
			if (!path.contains("/")) {
				return;
			}
		}
		// The replay passes null for the adapter view and the item view; onItemClick does not read
		// them.
		parent.onItemClick(null, null, parent.activity.selectedIndex, 0);
	}
}
