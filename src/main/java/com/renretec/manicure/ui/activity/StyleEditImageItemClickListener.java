/*
 * Handles a tap on the photo grid. A position past the last photo is the add tile: if there is
 * room, TakePictureActivity opens with the current count, otherwise a limit toast shows. A tap on
 * a photo first turns every server-held image into a local file through
 * StyleEditImageSaveCallback, which calls back here once no id is left. ImageFilterActivity then
 * opens on the list at the tapped index.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;

class StyleEditImageItemClickListener implements AdapterView.OnItemClickListener {
	
	final StyleEditPublishActivity activity;
	
	StyleEditImageItemClickListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// selectedIndex is kept so that the save callback can replay the tap on the same position.
		activity.selectedIndex = position;
		if(activity.imagePaths != null && position >= activity.imagePaths.size()){
			if (activity.imagePaths.size() >= StyleEditPublishActivity.MAX_IMAGES) {
				ActivityLauncher.showToastResource(activity, R.string.style_image_quantity_limit);
			} else {
				activity.selectedIndex = -1;
				Intent intent = new Intent(activity, TakePictureActivity.class);
				intent.putExtra("take_pic_bottom", true);
				intent.putExtra("send_style", true);
				intent.putExtra("style_images_quantity", activity.imagePaths.size());
				ActivityLauncher.startActivity(activity, intent);
			}
		}else{
			boolean loading = false;
			for(int i = 0 ; i < activity.imagePaths.size() ; i ++){
				// Entries without "/" are server ids. Each one is loaded and saved to a temp file
				// that replaces its entry; the last one saved opens the edit screen.
				if(!activity.imagePaths.get(i).contains("/")){
					loading = true;
					String imageUrl = ImageLoader.getInstance(activity).buildUrl(activity.imagePaths.get(i), 0, 0);
					ImageLoader.getInstance(activity).loadUrl(imageUrl, 0, 0, new StyleEditImageSaveCallback(this, i));
				} 
			}
			// Returning here puts off opening the editor until the save callbacks finish.
			if (loading) {
				return;
			}
			// This point is reached only when every path contains "/", so the editor receives only
			// local file paths.
			Bundle bundle = new Bundle();
			bundle.putSerializable("list",activity.imagePaths);
			bundle.putBoolean("send_style", true);
			bundle.putBoolean("edit_image", true);
			bundle.putInt("position", activity.selectedIndex);
			ActivityLauncher.startActivity(activity,
					ImageFilterActivity.class,bundle);
		}
	}
}
