/*
 * Maps file categories (normal images, tag images, logs, cache, downloads) to folders under a base
 * directory and decodes cached images into bitmaps. A base folder named BASE_FOLDER on mounted
 * external storage is used when available. Otherwise every folder getter returns the app cache
 * directory itself, so all categories share one flat directory. The getters create missing folders
 * on each call, and the path, create, decode and cleanup methods all resolve files through them.
 * The isGetDownload flag is shared state: the five-argument getBitmap sets it and
 * decodeByteArraySample reads and clears it. The cleanup methods delete by age, by total size, or
 * everything, and some of them run on new threads.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileManager {
    public static final int TYPE_NORMAL_IMAGE = 0;
    public static final int TYPE_TAG_IMAGE = 1;
    public static final int TYPE_LOG = 2;

    private static final String BASE_FOLDER = "xiumeijia_pro";
    private static final String NORMAL_IMAGE_FOLDER = "normal_image";
    private static final String TAG_IMAGE_FOLDER = "tag_image";
    private static final String LOG_FOLDER = "log";
    private static final String CACHE_FOLDER = "temp";
    private static final String SAVE_IMG_FOLDER = "download_image";
    // 图片缓存过期时间为两天
    private static final long LIMIT_OUT_OF_DATE_MILLIS = (long) 2 * 24 * 60 * 60 * 1000;
    /**
     * The size limit is 20 × 1024 × 1024 = 20,971,520 bytes, which limitImageFolder checks against
     * the summed file lengths of the normal image folder.
     */
    private static final long IMAGE_MAX_CACHE_SIZE = (long) 20 * 1024 * 1024;

    private static FileManager mInstance;

    private Context mContext;

    /**
     * 是否是加载下载的大图
     */
    private boolean isGetDownload;

    private static final String TAG = "FileManager";

    /**
     * A null context falls back to the application's base context, which getBaseFolder uses for
     * the cache directory.
     */
    private FileManager(Context con) {
        mContext = con == null ? LehoApplication.getApplication().getBaseContext() : con;
    }

    /**
     * Only the context passed on the first call is kept. Contexts passed on later calls are
     * ignored.
     */
    public static synchronized FileManager getInstance(Context con) {
        if (mInstance == null) {
            mInstance = new FileManager(con);
        }
        return mInstance;
    }

    /**
     * 根据文件名称、文件类型、指定图片大小获取图片,如果本地已存在，则直接返回本地文件
     *
     * @param fileName
     * @param type
     * @param imgWidth
     * @param imgHeight
     * @return
     */
    public Bitmap getBitmap(String fileName, int type, int imgWidth, int imgHeight) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String path = "";
        // The separator is added only when the folder path does not already end with one. For
        // example, a folder path ending in "normal_image" plus the name "a.jpg" gives
        // ".../normal_image/a.jpg".
        switch (type) {
            case TYPE_NORMAL_IMAGE:
                if (getImageFolder().getPath().endsWith(File.separator)) {
                    path = getImageFolder().getPath() + fileName;
                } else {
                    path = getImageFolder().getPath() + File.separator + fileName;
                }
                break;
            case TYPE_TAG_IMAGE:
                if (getTagFolder().getPath().endsWith(File.separator)) {
                    path = getTagFolder().getPath() + fileName;
                } else {
                    path = getTagFolder().getPath() + File.separator + fileName;
                }
                break;
            // For any other type, such as TYPE_LOG, the path stays empty, no file is found, and
            // the method returns null.
            default:
                break;
        }
        File file = new File(path);
        LogUtils.info(TAG, "The image path: " + file.getPath());
        // If the file is missing, decoding is skipped, so a download flag set by the five-argument
        // overload stays on until the next decode.
        if (file.exists()) {
            return decodeByteArraySample(file, imgWidth, imgHeight, type);
        }
        return null;
    }

    /**
     * 根据文件名字加载图片
     *
     * @param fileName
     * @param type
     * @param imgWidth
     * @param imgHeight
     * @param isDownload 是否是加载下载大图，是的话按原图大小解码
     * @return
     */
    public Bitmap getBitmap(String fileName, int type, int imgWidth, int imgHeight, boolean isDownload) {
        // The flag is stored on the shared instance and is cleared by decodeByteArraySample. It
        // therefore affects the next decode made by any caller, not only this one.
        isGetDownload = isDownload;
        return getBitmap(fileName, type, imgWidth, imgHeight);
    }

    /**
     * 检查指定类型下是否存在该图片
     *
     * @param fileName
     * @param type
     * @return
     */
    public boolean isFileExist(String fileName, int type) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String path = "";
        // Builds the path the same way getBitmap does. For an unknown type the path is empty and
        // the result is false.
        switch (type) {
            case TYPE_NORMAL_IMAGE:
                if (getImageFolder().getPath().endsWith(File.separator)) {
                    path = getImageFolder().getPath() + fileName;
                } else {
                    path = getImageFolder().getPath() + File.separator + fileName;
                }
                break;
            case TYPE_TAG_IMAGE:
                if (getTagFolder().getPath().endsWith(File.separator)) {
                    path = getTagFolder().getPath() + fileName;
                } else {
                    path = getTagFolder().getPath() + File.separator + fileName;
                }
                break;
            default:
                break;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 在指定类型下创建文件
     *
     * @param fileName
     * @param type
     * @return
     */
    public File createFile(String fileName, int type) {
        // TYPE_LOG is accepted here, unlike in getBitmap. For any other type, dir stays null and
        // the name is resolved as a path of its own.
        File dir = null;
        switch (type) {
            case TYPE_NORMAL_IMAGE:
                dir = getImageFolder();
                break;
            case TYPE_TAG_IMAGE:
                dir = getTagFolder();
                break;
            case TYPE_LOG:
                dir = getLogFolder();
                break;
            default:
                break;
        }
        File file = new File(dir, fileName);
        try {
            // An existing file is returned as is, not truncated. If creation fails, the error is
            // printed and the File is still returned.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 在指定类型下根据文件名获取文件
     *
     * @param fileName
     * @param type
     * @return
     */
    public File getFile(String fileName, int type) {
        File dir = null;
        switch (type) {
            case TYPE_NORMAL_IMAGE:
                dir = getImageFolder();
                break;
            case TYPE_TAG_IMAGE:
                dir = getTagFolder();
                break;
            case TYPE_LOG:
                dir = getLogFolder();
                break;
            default:
                break;
        }
        File file = new File(dir, fileName);
        return file;
    }

    /**
     * 获取普通图片文件夹
     *
     * @return
     */
    public File getImageFolder() {
        File dir = null;
        // A base path that contains BASE_FOLDER means external storage was chosen, so a subfolder
        // is made one level below it. mkdir works here because getBaseFolder has already created
        // the parent.
        if (getBaseFolder().getPath().contains(BASE_FOLDER)) {
            dir = new File(getBaseFolder() + File.separator + NORMAL_IMAGE_FOLDER);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dir = getBaseFolder();
        }
        return dir;
    }

    /**
     * 获取下载图片的文件夹
     *
     * @return
     */
    public File getDownloadImageFolder() {
        File dir = null;
        if (getBaseFolder().getPath().contains(BASE_FOLDER)) {
            dir = new File(getBaseFolder() + File.separator + SAVE_IMG_FOLDER);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dir = getBaseFolder();
        }
        return dir;
    }

    /**
     * 获取标签文件夹
     *
     * @return
     */
    public File getTagFolder() {
        File dir = null;
        if (getBaseFolder().getPath().contains(BASE_FOLDER)) {
            dir = new File(getBaseFolder() + File.separator + TAG_IMAGE_FOLDER);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dir = getBaseFolder();
        }
        return dir;
    }

    /**
     * 获取Cache文件夹
     *
     * @return
     */
    public File getCacheFolder() {
        File dir = null;
        if (getBaseFolder().getPath().contains(BASE_FOLDER)) {
            dir = new File(getBaseFolder() + File.separator + CACHE_FOLDER);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dir = getBaseFolder();
        }
        return dir;
    }

    /**
     * 获取日志文件夹
     *
     * @return
     */
    public File getLogFolder() {
        File dir = null;
        if (getBaseFolder().getPath().contains(BASE_FOLDER)) {
            dir = new File(getBaseFolder().getPath() + File.separator + LOG_FOLDER);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dir = getBaseFolder();
        }
        return dir;
    }

    /**
     * 获取根文件夹
     *
     * @return
     */
    public File getBaseFolder() {
        File dir = null;
        // When external storage is not mounted, the app cache directory is used, and no
        // BASE_FOLDER subfolder is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + BASE_FOLDER);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dir = mContext.getCacheDir();
        }
        return dir;
    }

    /**
     * 根据网络路径截取文件名，返回一个有效的文件名
     *
     * @param url
     * @return
     */
    public String getFilename(String url) {
        // Takes the last "/" segment and keeps only the part before the first "_". For example,
        // ".../abc_200x200.jpg" gives "abc". A segment with no "_", or one that starts with "_",
        // is kept whole. A string with no "/" is returned unchanged.
        String filename = url;
        if (url.contains("/")) {
            String[] split = url.split("/");
            filename = split[split.length - 1];
            String file = null;
            if (filename.contains("_")) {
                String[] splits = filename.split("_");
                file = splits[0];
            }
            if (!TextUtils.isEmpty(file)) {
                filename = file;
            }
        }
        return filename;
    }

    public String getBigFilename(String url) {
        // Like getFilename, but keeps the whole last segment, so ".../abc_200x200.jpg" gives
        // "abc_200x200.jpg".
        String filename = url;
        if (url.contains("/")) {
            String[] split = filename.split("/");
            filename = split[split.length - 1];
        }
        return filename;
    }

    /**
     * 连接复用
     */
    public void disableConnectionReuseIfNecessary() {
        // Turns off HTTP keep-alive for the whole process by setting a system property, but only
        // on the SDK levels that hasHttpConnectionBug reports.
        if (FileManager.hasHttpConnectionBug()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Returns true only when running below API level 8 (FROYO).
     */
    public static boolean hasHttpConnectionBug() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }

    /**
     * 得到压缩比例的Bitmap
     *
     * @param file
     * @param imgWidth
     * @param imgHeight
     * @return
     */
    public Bitmap decodeByteArraySample(File file, int imgWidth, int imgHeight, int type) {
        Bitmap bmp = null;
        LogUtils.info("decode", file.getAbsolutePath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 这里初始设置为1，让图片保持原来大小
        opts.inSampleSize = 1;
        // inSampleSize starts at 1 and becomes 2 when the memory level is 3, when both requested
        // sides are at least 1000, or when the height is at least 4096. The download flag then
        // resets it to 1. Finally, SDK below 14 or memory level 3 forces 3, overriding the
        // download flag. For example, a 1200×1200 request with the flag set, on SDK 21 with a
        // memory level other than 3, decodes at 1.
        if (DeviceInfo.getMemoryLevel() == 3 || (imgWidth >= 1000 && imgHeight >= 1000)
                || (imgHeight >= 4096)) {
            opts.inSampleSize = 2;
        }
        if (isGetDownload) {
            // The flag is cleared before use so that it applies to one decode only.
            isGetDownload = false;
            opts.inSampleSize = 1;
        }
        // 低端机设置为3
        if (DeviceInfo.getSdkVersion() < 14 || DeviceInfo.getMemoryLevel() == 3) {
            opts.inSampleSize = 3;
        }

        opts.inJustDecodeBounds = false;

        try {
            // The bytes come from CommonUtils.readFileSkipHeader, not from reading the file
            // directly. Null or empty data returns null without decoding.
            byte[] data = CommonUtils.readFileSkipHeader(file);
            if (data != null && data.length > 0) {
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                if (bmp == null) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            bmp = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            bmp = null;
        }

        return bmp;
    }

    // 对文件管理操作----------清除、提示

    /**
     * 删除指定文件夹下的所有图片
     */
    public synchronized void cleanAll() {
        // Deletes files in the tag folder and the normal image folder on the calling thread. Cache
        // folder deletion is handed to a new thread, so it may finish after this method returns.
        File tagDir = getTagFolder();
        if (tagDir != null && tagDir.isDirectory()) {
            for (File f : tagDir.listFiles()) {
                f.delete();
            }
        }
        cleanCacheFolder();
        File dir = getImageFolder();
        if (dir != null && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
    }

    /**
     * clean all image in a new Thread
     */
    public void clearAllNormalImage() {
        // Returns at once, with the deletion running on a new thread that is not tracked by the
        // instance lock.
        new Thread(new Runnable() {

            @Override
            public void run() {
                File dir = getImageFolder();
                if (dir != null && dir.isDirectory()) {
                    for (File f : dir.listFiles()) {
                        f.delete();
                    }
                }

            }
        }).start();
    }

    /**
     * clean out of limit date time image
     */
    public synchronized void cleanOutOfDateImg() {
        File dir = getImageFolder();

        // A file is deleted when it is at least two days old (172,800,000 ms). When external
        // storage is unmounted, every file is deleted, and in that case the image folder is the
        // app cache directory itself.
        long currenTime = System.currentTimeMillis();
        long limitTime = LIMIT_OUT_OF_DATE_MILLIS;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                // delete file when sdcard is not exist
                if (currenTime - f.lastModified() >= limitTime || !isSDcardExist()) {
                    // The log runs after deletion, so the lastModified value it prints is that of
                    // a file that no longer exists.
                    f.delete();
                    LogUtils.info(TAG, "fileTime:" + f.lastModified() + ", currenTime:"
                            + System.currentTimeMillis() + ",limit:" + limitTime);
                }
            }
        }
    }

    /**
     * clean out of date image cache in a new Thread
     */
    public void cleanNormalImageFolder() {
        // this method shouldn't execute by Main Thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                cleanOutOfDateImg();
            }
        }).start();
    }

    /**
     * clean cache folder in a new Thread
     */
    public synchronized void cleanCacheFolder() {
        // The lock is held only while the thread starts. The deletion itself runs unsynchronized
        // after this method returns.
        new Thread(new Runnable() {

            @Override
            public void run() {
                File dir = getCacheFolder();
                if (dir != null && dir.isDirectory()) {
                    for (File f : dir.listFiles()) {
                        f.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * Performs the same deletion as cleanCacheFolder, but on the caller's thread and under the
     * instance lock.
     */
    public synchronized void cleanCacheFolderOnCurThread() {
        File dir = getCacheFolder();
        if (dir != null && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
    }

    /**
     * limit normal image folder size
     */
    public void limitImageFolder() {
        // A single call deletes at most five files, so the folder can remain above the 20 MiB
        // limit until later calls.
        if (getImageFolderSize() > IMAGE_MAX_CACHE_SIZE) {
            deleteImageFile(getImageFileList());
        }
    }

    private void deleteImageFile(List<File> fileList) {
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        // Deletes the first entry, or the first five when there are more than 30 files, in the
        // order produced by SortUtils.getFileTimeComparator.
        int count = 1;
        if (fileList.size() > 30) {
            count = 5;
        }
        for (int i = 0; i < count; i++) {
            fileList.get(i).delete();
        }

    }

    private List<File> getImageFileList() {
        File dir = getImageFolder();
        if (dir != null && dir.isDirectory()) {
            List<File> fileList = new ArrayList<File>();
            File[] files = dir.listFiles();
            for (File f : files) {
                fileList.add(f);
            }
            // The sort order comes from SortUtils.getFileTimeComparator, and deleteImageFile
            // removes entries starting from the front of this order.
            Collections.sort(fileList, SortUtils.getFileTimeComparator());
            return fileList;
        }
        return null;
    }

    private long getImageFolderSize() {
        File dir = getImageFolder();
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // Sums only the files directly in the folder and does not descend into subfolders. It
            // returns 0 when the folder is missing or is not a directory.
            long size = 0;
            int len = 0;
            for (File f : files) {
                len += f.length();
            }
            size = len;
            return size;
        }
        return 0;
    }

    /**
     * check SDcard if available
     *
     * @return
     */
    public boolean isSDcardExist() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 返回下载图片的存放路径
     *
     * @return
     */
    public String getDownloadPicPath() {
        // Unlike getDownloadImageFolder, this always appends the download folder name to the base
        // folder, even when the base folder is the app cache directory.
        File dir = new File(getBaseFolder() + File.separator + SAVE_IMG_FOLDER);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

}
