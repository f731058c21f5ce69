/*
 * Handles taps in the picture grid in one of two modes. When posts are loaded, or the screen is
 * sending a style or creating a store, a tap toggles a single selection kept in selectedFiles and
 * imagesQuantity. Otherwise the tapped file's path is stored in SessionCache and the screen
 * returns RESULT_OK.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.image.SessionCache;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;

class PhotoPictureItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoPictureListActivity activity;

    PhotoPictureItemClickListener(PhotoPictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FileEntity file;
        // Any one of the three flags being true switches to selection mode.
        if (SessionCache.postsLoaded
                || this.activity.sendStyle
                || this.activity.createStore) {
            file = (FileEntity) this.activity.adapter.getItem(position);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decoding only the bounds fills outMimeType without loading pixels. A file that
            // cannot be decoded leaves the type empty and is rejected just like BMP and GIF.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.file.getAbsolutePath(), opt);
            String imgType = opt.outMimeType;
            if (TextUtils.isEmpty(imgType) || imgType.equals("image/bmp") || imgType.equals("image/gif")) {
                ActivityLauncher.showToast((Context) this.activity, R.string.img_not_exist);
                return;
            }
            // Tapping the file that is already selected clears the selection and leaves zero
            // images.
            if (file.selected) {
                file.selected = false;
                this.activity.selectedFiles.remove(file);
                this.activity.imagesQuantity = 0;
            } else {
                file.selected = true;
                // Single selection: every earlier pick is unflagged and removed before this one is
                // added, so after this branch selectedFiles holds exactly this file.
                for (int i = 0; i < this.activity.selectedFiles.size(); i++) {
                    ((FileEntity) this.activity.selectedFiles.get(i)).selected = false;
                }
                this.activity.selectedFiles.clear();
                this.activity.selectedFiles.add(file);
                this.activity.imagesQuantity = 1;
            }
            // Redraws the grid so the check marks match the new selected flags.
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        // The path goes back through the static SessionCache field rather than through a result
        // intent.
        SessionCache.currentToken = ((FileEntity) this.activity.adapter.getItems().get(position)).file.getAbsoluteFile().getAbsolutePath();
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
