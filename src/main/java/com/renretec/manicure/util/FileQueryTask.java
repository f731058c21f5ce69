/*
 * Lists the external-storage images of one bucket on a background thread and turns each row into a
 * FileEntity holding a File for the stored path and the MIME type. PhotoAlbumLoader.loadFiles
 * starts it on a new thread. On success it posts a FileDeliveryTask to the loader's handler so
 * onFilesLoaded runs on the handler's thread.
 */
package com.renretec.manicure.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renretec.manicure.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileQueryTask implements Runnable {

	final PhotoAlbumLoader manager;
	private final int albumId;
	private final PhotoAlbumLoader.MediaLoadCallback callback;

	FileQueryTask(PhotoAlbumLoader manager, int albumId,
			PhotoAlbumLoader.MediaLoadCallback callback) {
		this.manager = manager;
		this.albumId = albumId;
		this.callback = callback;
	}

	@Override
	public void run() {
		ContentResolver cr = manager.context.getContentResolver();
		String projection[] = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.MIME_TYPE };
		// 按相册id筛选图片
		String selection = "bucket_id=" + albumId;
		Cursor cursor = null;
		try {
			// Rows come back in descending _ID order, the reverse of the album query.
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, selection, null,
					MediaStore.Images.Media._ID + " desc");
			// A null cursor, or any exception below, ends the task without calling the callback;
			// an empty bucket still delivers an empty list.
			if (cursor == null)
				return;
			List<FileEntity> files = new ArrayList<FileEntity>();
			while (cursor.moveToNext()) {
				String filePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				String mimeType = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

				FileEntity file = new FileEntity();
				file.file = new File(filePath);
				file.mimeType = mimeType;
				files.add(file);
			}
			manager.handler.post(new FileDeliveryTask(callback, files));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
