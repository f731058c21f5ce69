/*
 * Loads image albums and album contents from MediaStore off the calling thread and hands the
 * results back on the thread that first created the loader. Each load starts a new thread running
 * AlbumQueryTask or FileQueryTask, which read context and post their results through handler.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.os.Handler;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.entity.PhotoAlbum;

import java.util.List;

public class PhotoAlbumLoader {
	private static PhotoAlbumLoader instance;

	Context context;
	/**
	 * Created with the constructing thread's Looper, so the first getInstance call must come from
	 * a thread that has one; both delivery tasks run there.
	 */
	Handler handler = new Handler();

	private PhotoAlbumLoader(Context context) {
		this.context = context;
	}

	public static PhotoAlbumLoader getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoAlbumLoader(context);
		}
		return instance;
	}

	/**
	 * 加载Android手机的所有相册信息(含多媒体)
	 */
	public void loadAlbums(MediaLoadCallback callback) {
		AlbumQueryTask task = new AlbumQueryTask(this, callback);
		new Thread(task).start();
	}

	/**
	 * 根据相册id加载对应相册下的多媒体文件
	 * 
	 * @param albumId
	 */
	public void loadFiles(int albumId, MediaLoadCallback callback) {
		FileQueryTask task = new FileQueryTask(this, albumId, callback);
		new Thread(task).start();
	}

	public interface MediaLoadCallback {
		/**
		 * 加载到全部相册
		 * 
		 * @param albums
		 */
		void onAlbumsLoaded(List<PhotoAlbum> albums);

		/**
		 * 相册加载到文件
		 * 
		 * @param files
		 */
		void onFilesLoaded(List<FileEntity> files);
	}
}
