/*
 * Queries external-storage images grouped by bucket on a background thread and builds one
 * PhotoAlbum per bucket, holding one image's id, path and MIME type plus the bucket's image count.
 * PhotoAlbumLoader.loadAlbums starts it on a new thread. It reads the loader's context and, when
 * the query succeeds, posts an AlbumDeliveryTask to the loader's handler so onAlbumsLoaded runs on
 * the handler's thread.
 */
package com.renretec.manicure.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renretec.manicure.entity.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

class AlbumQueryTask implements Runnable {

	final PhotoAlbumLoader manager;
	private final PhotoAlbumLoader.MediaLoadCallback callback;

	AlbumQueryTask(PhotoAlbumLoader manager,
			PhotoAlbumLoader.MediaLoadCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void run() {
		ContentResolver cr = manager.context.getContentResolver();
		String projection[] = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				"COUNT(1) AS count", MediaStore.Images.Media.MIME_TYPE };
		// The resolver places the selection inside parentheses after WHERE, so this text closes
		// that bracket and appends a grouping, giving WHERE (0==0) GROUP BY (bucket_id); COUNT(1)
		// then counts the images in each bucket.
		String selection = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID; // 利用分组来达到按相册来筛选图片
		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, selection, null,
					MediaStore.Images.Media._ID + " asc");
			List<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
			// A null cursor returns early, so the callback is never called.
			if (cursor == null)
				return;
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				String imagePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				int buchetId = cursor
						.getInt(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				String buchetName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				int count = cursor
						.getInt(cursor.getColumnIndex("count"));
				String mimeType = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
				PhotoAlbum album = new PhotoAlbum();
				album.id = id;
				album.imagePath = imagePath;
				album.buchetId = buchetId;
				album.buchetName = buchetName;
				album.count = count;
				album.mimeType = mimeType;
				albums.add(album);
			}
			manager.handler.post(new AlbumDeliveryTask(callback, albums));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
