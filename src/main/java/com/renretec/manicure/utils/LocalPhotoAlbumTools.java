/*
 * Reads image metadata from the external MediaStore on a new background thread and delivers
 * results to a listener on the Handler's thread. findLocalPhotoAlbums returns one row per bucket
 * with an image count and a sample path. findImageFileListByBuchetId lists the images of one
 * bucket, highest id first. Each cursor is closed in a finally block. If the cursor is null or the
 * query throws, the listener is never called.
 */
package com.renretec.manicure.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.entity.PhotoAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAlbumTools {

    /**
     * The context from the first getInstance call; contexts passed later are ignored.
     */
    private Context mContext;
    private static LocalPhotoAlbumTools instance;
    /**
     * Created in the constructor, so it binds to the looper of the thread that makes the first
     * getInstance call; the no-argument Handler constructor throws if that thread has no looper.
     */
    private Handler mHandler = new Handler();

    private LocalPhotoAlbumTools(Context context) {
        this.mContext = context;
    }

    /**
     * Lazy singleton without synchronization.
     */
    public static LocalPhotoAlbumTools getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPhotoAlbumTools(context);
        }
        return instance;
    }

    public void findLocalPhotoAlbums(final LocalPhotoAlbumListener listener) {

        // Each call starts its own thread; nothing cancels or orders overlapping queries.
        new Thread(new Runnable() {

            @Override
            public void run() {

                ContentResolver cr = mContext.getContentResolver();
                Cursor cur = null;
                try {

                    // COUNT(1) AS count gives the number of images in each bucket group, read back
                    // by the column name "count".
                    String[] columns = new String[] {
                            Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME,
                            "COUNT(1) AS count", Media.MIME_TYPE
                    };
                    // closes the WHERE clause early so the query groups rows by bucket
                    String selection = "0==0) GROUP BY (bucket_id";
                    // Albums come out sorted by _id ascending; within each group SQLite takes the
                    // non-aggregated columns, such as the path, from one row of that group.
                    String sortOrder = Media._ID + " asc";
                    cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, selection, null, sortOrder);
                    // A null cursor ends the thread without calling the listener.
                    if (null == cur) {
                        return;
                    }
                    final List<PhotoAlbum> list = new ArrayList<PhotoAlbum>();
                    // Each grouped row becomes one PhotoAlbum carrying a sample image path, its
                    // bucket id and name, and that bucket's count.
                    while (cur.moveToNext()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaColumns._ID));
                        String imagePath = cur
                                .getString(cur.getColumnIndex(MediaColumns.DATA));
                        int bucket_id = cur.getInt(cur.getColumnIndex(Media.BUCKET_ID));
                        String bucket_name = cur.getString(cur
                                .getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                        int count = cur.getInt(cur.getColumnIndex("count"));
                        String mimeType = cur.getString(cur
                                .getColumnIndex(MediaColumns.MIME_TYPE));
                        PhotoAlbum pam = new PhotoAlbum();
                        pam.id = id;
                        pam.imagePath = imagePath;
                        pam.buchetId = bucket_id;
                        pam.buchetName = bucket_name;
                        pam.count = count;
                        pam.mimeType = mimeType;
                        list.add(pam);
                    }
                    // The list is fully built on the worker thread before it is handed over; the
                    // callback runs on mHandler's thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onPhotoAlbumResponse(list);
                        }
                    });
                } catch (Exception e) {
                    // Failures are only printed, so the caller gets no callback.
                    e.printStackTrace();
                } finally {
                    if (cur != null)
                        cur.close();
                }
            }
        }).start();
    }

    /**
     * Runs only onImageFileResponse, with the images whose bucket id equals buchetId.
     */
    public void findImageFileListByBuchetId(final int buchetId,
            final LocalPhotoAlbumListener listener) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                ContentResolver cr = mContext.getContentResolver();
                String[] columns = new String[] {
                        Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME,
                        Media.MIME_TYPE
                };
                // buchetId is an int, so the concatenated selection holds only a number.
                String selection = Media.BUCKET_ID + "=" + buchetId;
                // Descending _id puts the most recently inserted images first.
                String sortOrder = Media._ID + " desc";
                Cursor cur = null;
                try {
                    cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, selection, null, sortOrder);
                    if (null == cur) {
                        return;
                    }

                    final List<FileEntity> list = new ArrayList<FileEntity>();
                    while (cur.moveToNext()) {
                        String imagePath = cur
                                .getString(cur.getColumnIndex(MediaColumns.DATA));
                        String mimeType = cur.getString(cur
                                .getColumnIndex(MediaColumns.MIME_TYPE));
                        FileEntity fileEntity = new FileEntity();
                        // Wraps the stored path in a File without checking that it exists.
                        fileEntity.file = new File(imagePath);
                        fileEntity.mimeType = mimeType;
                        list.add(fileEntity);
                    }
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onImageFileResponse(list);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cur != null)
                        cur.close();
                }
            }
        }).start();
    }

    /**
     * One listener type serves both queries; each find method calls only its own callback, so an
     * implementer must still provide both methods.
     */
    public interface LocalPhotoAlbumListener {
        public void onPhotoAlbumResponse(List<PhotoAlbum> list);

        public void onImageFileResponse(List<FileEntity> list);
    }

}
