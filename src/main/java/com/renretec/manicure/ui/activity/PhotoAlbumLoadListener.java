/*
 * Receives the loader's album list for the album screen. A null or empty result shows a toast and
 * closes the screen; otherwise the progress bar is hidden and the albums fill the adapter. File
 * results are ignored.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.entity.PhotoAlbum;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.PhotoAlbumLoader;

import java.util.List;

class PhotoAlbumLoadListener implements PhotoAlbumLoader.MediaLoadCallback {
    final PhotoAlbumActivity activity;

    PhotoAlbumLoadListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumsLoaded(List<PhotoAlbum> albums) {
        if (albums == null || albums.size() == 0) {
            ActivityLauncher.showToast((Context) this.activity, R.string.local_album_not_exist);
            this.activity.finish();
            return;
        }
        // 8 is View.GONE, so the bar also stops taking layout space.
        this.activity.progressBar.setVisibility(8);
        this.activity.adapter.setDataList(albums);
    }

    @Override
    public void onFilesLoaded(List<FileEntity> files) {
    }
}
