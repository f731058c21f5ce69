/*
 * Stores bitmaps and tag files under an app folder on external storage, or in the app cache
 * directory when storage is removable and unmounted, and keeps an in-memory map from key to
 * absolute file path. One instance exists per process; its constructor creates the image, tag and
 * log folders and fills the map from files already in the image and tag folders. loadBitmap and
 * saveBitmap consult the map first and fall back to a file name made by URL-encoding the key, so a
 * file saved earlier is found again after a restart.
 */
package com.renretec.manicure.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class DiskCache {
    private static final String LOG_TAG = "DiskCache";

    private static final String APP_DIR_NAME = "nail_cache";

    private static final String IMAGE_DIR_NAME = "image";
    private static final String TAG_DIR_NAME = "tag";
    private static final String LOG_DIR_NAME = "log";

    private static final int MODE_IMAGE = 1;
    private static final int MODE_TAG = 2;

    private static DiskCache instance;
    private static Object lock = new Object();

    public static final int BUFFER_SIZE = 8 * 1024;

    private File imageDir;

    private File tagDir;

    private File logDir;

    private Map<String, String> pathIndex = new HashMap<String, String>();

    private Context context;

    private DiskCache(Context context) {
        this.context = context;

        loadIndex();
    }

    /**
     * Double-checked creation; only the context from the first call is kept and later contexts are
     * ignored.
     */
    public static DiskCache getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DiskCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * Below API 8 sets the process-wide http.keepAlive property to false; on newer releases it
     * does nothing.
     */
    public void disableKeepAlive() {
        if (isOldSdk()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static boolean isOldSdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }

    /**
     * Keys loaded here are the on-disk file names, that is the URL-encoded form that
     * createFilePath produces.
     */
    private void loadIndex() {
        imageDir = getSubDir(IMAGE_DIR_NAME);
        tagDir = getSubDir(TAG_DIR_NAME);
        logDir = getSubDir(LOG_DIR_NAME);

        File[] files = imageDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f != null) {
                    putPath(f.getName(), f.getAbsolutePath());
                }
            }
        }

        files = tagDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f != null) {
                    putPath(f.getName(), f.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns null for an unknown key.
     */
    public String getCachedPath(String url) {

        return pathIndex.containsKey(url) ? pathIndex.get(url) : null;
    }

    /**
     * The first mapping wins: a second path for the same key is dropped.
     */
    public void putPath(String url, String path) {
        if (!pathIndex.containsKey(url)) {
            pathIndex.put(url, path);
        }
    }

    /**
     * An indexed key is decoded from its stored path; otherwise the path for mode is built and, if
     * such a file exists, indexed and decoded. Returns null when no file is found or decoding
     * fails.
     */
    public Bitmap loadBitmap(String url, int mode) {

        Bitmap bmp = null;
        String fileName = pathIndex.get(url);
        if (!TextUtils.isEmpty(fileName)) {
            bmp = BitmapFactory.decodeFile(fileName);
        } else {
            fileName = createFilePath(url, mode);
            if (new File(fileName).exists()) {
                putPath(url, fileName);
                bmp = BitmapFactory.decodeFile(fileName);
            }
        }

        return bmp;
    }

    /**
     * The external root is used when storage is mounted or not removable, otherwise the app's
     * internal cache directory. An empty name returns that base folder; otherwise a child is made
     * with mkdir, which creates one level only.
     */
    public File getSubDir(String uniqueName) {

        String cachePath;

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !isStorageRemovable()) {
            cachePath = getRootDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        File fdir;
        if (TextUtils.isEmpty(uniqueName)) {
            fdir = new File(cachePath);
        } else {
            fdir = new File(cachePath + File.separator + uniqueName);
            if (!fdir.exists()) {
                fdir.mkdir();
            }
        }

        return fdir;
    }

    /**
     * Mode 2 selects the tag folder; mode 1 and every other value select the image folder. For
     * example the key a/b c becomes the file name a%2Fb+c. The null return is reached only if
     * UTF-8 is reported unsupported.
     */
    public String createFilePath(String url, int mode) {
        try {
            File parent = imageDir;
            switch (mode) {
                case MODE_IMAGE:
                    parent = imageDir;
                    break;
                case MODE_TAG:
                    parent = tagDir;
                    break;
                default:
                    break;
            }

            return parent.getAbsolutePath() + File.separator
                    + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Log.e(LOG_TAG, "createFilePath - " + ex);
        }

        return null;
    }

    /**
     * Does nothing when the key is already indexed; the key is indexed only after compress reports
     * success, and I/O errors are logged rather than thrown.
     */
    public void saveBitmap(String url, Bitmap bitmap, int mode) {
        if (pathIndex.get(url) == null) {
            try {
                String filePath = createFilePath(url, mode);
                boolean ok = compressToFile(bitmap, filePath);
                if (ok) {
                    putPath(url, filePath);
                }
            } catch (FileNotFoundException ex) {
                Log.e(LOG_TAG, "Error in put: " + ex.getMessage());
            } catch (IOException ex) {
                Log.e(LOG_TAG, "Error in put: " + ex.getMessage());
            }
        }
    }

    /**
     * Ensures a file exists at the key's path and indexes it; a failed createNewFile is printed
     * and the path is indexed either way.
     */
    public File createFile(String url, int mode) {
        File file = new File(createFilePath(url, mode));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        putPath(url, file.getAbsolutePath());

        return file;
    }

    /**
     * Writes JPEG at quality 70 through an 8 KB buffer; the stream is closed in finally even when
     * compress throws.
     */
    private boolean compressToFile(Bitmap bitmap, String fullPath)
            throws IOException, FileNotFoundException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(fullPath),
                    BUFFER_SIZE);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Deletes the files in the image and tag folders; the log folder is left as it is.
     */
    public void clear() {
        deleteFiles(imageDir);
        deleteFiles(tagDir);
    }

    /**
     * Not recursive; a null listing, as for a missing folder, ends without error.
     */
    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Same choice of base folder as getSubDir, but the internal cache fallback uses the context
     * passed in.
     */
    public File getCacheSubDir(Context context, String uniqueName) {
        String cachePath;

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !isStorageRemovable()) {
            cachePath = getRootDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        File fdir;
        if (TextUtils.isEmpty(uniqueName)) {
            fdir = new File(cachePath);
        } else {
            fdir = new File(cachePath + File.separator + uniqueName);
            if (!fdir.exists()) {
                fdir.mkdir();
            }
        }

        return fdir;
    }

    public File getImageDir() {
        return imageDir;
    }

    public File getTagDir() {
        return tagDir;
    }

    public File getLogDir() {
        return logDir;
    }

    /**
     * From API 9 the platform answers; the older case is covered by the comment below.
     */
    public boolean isStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }

        // 2.3以下假定SD卡有效
        return true;
    }

    /**
     * Builds the external storage root plus nail_cache and creates that folder on first use.
     */
    public static File getRootDir(Context context) {
        File root = new File(Environment.getExternalStorageDirectory()
                .getPath()
                + File.separator
                + APP_DIR_NAME);
        if (!root.exists()) {
            root.mkdir();
        }

        return root;
    }

    public String getFileName(String prBiggUrl) {
        String name = "";
        if (prBiggUrl.contains("/")) {
            String[] names = prBiggUrl.split("/");
            name = names[names.length - 1];
        }
        return name;
    }

}
