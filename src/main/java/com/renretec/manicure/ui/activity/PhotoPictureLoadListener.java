/*
 * Fills the picture list when the loader delivers an album's files. A null or empty list closes
 * the screen; otherwise the files are stored on the album and shown by the adapter. Album results
 * are ignored.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.entity.PhotoAlbum;
import com.renretec.manicure.util.PhotoAlbumLoader;

import java.util.List;

class PhotoPictureLoadListener implements PhotoAlbumLoader.MediaLoadCallback {
    final PhotoPictureListActivity activity;

    PhotoPictureLoadListener(PhotoPictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilesLoaded(List<FileEntity> files) {
        if (files == null || files.size() == 0) {
            this.activity.finish();
            return;
        }
        this.activity.album.fileList = files;
        this.activity.adapter.setItems(files);
    }

    @Override
    public void onAlbumsLoaded(List<PhotoAlbum> albums) {
    }
}
