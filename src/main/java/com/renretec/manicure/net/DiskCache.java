/*
 * Maps cache keys to file paths for images and tags kept in folders under one base directory. The
 * base is on external storage when it is mounted or not removable, and the app cache directory
 * otherwise. The singleton's constructor creates the image, tag and log folders, then indexes the
 * files already in the first two by file name. Bitmaps are written as JPEG at quality 70 to a path
 * built from the URL-encoded key and then registered. Lookups check the map first and fall back to
 * the computed path on disk.
 */
package com.renretec.manicure.net;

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
public class  DiskCache {

	private static final String TAG = "DiskCache";
	
	private static final String BASE_FOLDER = "xiumeijia";
	
	private static final String FOLDER_IMAGE = "image";
	
	private static final String FOLDER_TAG = "tag";
	
	private static final String FOLDER_LOG = "log";
	
	private static final int TYPE_IMAGE = 1;
	
	private static final int TYPE_TAG = 2;
	
	public static final int IO_BUFFER_SIZE = 8 * 1024;
	
	private static DiskCache mInstance;
	
	/**
	 * Image and tag entries share this one map, so a name present in both folders keeps whichever
	 * path was added first.
	 */
	private Map<String, String> mImageMap;
	
	private File mImageCacheDir;
	
	private File mTagCacheDir;
	
	private File mLogCacheDir;
	
	private static Object mObj = new Object();
	
	/**
	 * Whatever context the first getInstance call passes is kept for the life of the singleton.
	 */
	private Context mContext;
	
	private DiskCache(Context context) {
		mImageMap = new HashMap<String, String>();
		mContext = context;
		init();
	}
	
	/**
	 * Lazy creation with a check on each side of the lock; later calls ignore their context
	 * argument.
	 */
	public static DiskCache getInstance(Context context) {
		if (mInstance == null) {
			synchronized (mObj) {
				if (mInstance == null) {
					mInstance = new DiskCache(context);
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * The folders must exist before they are listed; listFiles returns null when a path is not a
	 * readable directory, hence the empty-array fallbacks.
	 */
	private void init() {
		mImageCacheDir = createFolder(FOLDER_IMAGE);
		mTagCacheDir = createFolder(FOLDER_TAG);
		mLogCacheDir = createFolder(FOLDER_LOG);
		File[] imageFiles = mImageCacheDir.listFiles();
		if (imageFiles == null) imageFiles = new File[0];
		for (File file:imageFiles) {
			if (file != null) {
				// Image files are indexed before tag files, so on a name clash the image path
				// wins, because put never overwrites.
				put(file.getName(), file.getAbsolutePath());
			}
		}
		File[] tagFiles = mTagCacheDir.listFiles();
		if (tagFiles == null) tagFiles = new File[0];
		for (File file : tagFiles) {
			if (file != null) {
				put(file.getName(), file.getAbsolutePath());
			}
		}
        
	}
	
	public String getPath(String key) {
		if (mImageMap.containsKey(key)) {
			return mImageMap.get(key);
		}
		return null;		
	}
	
	/**
	 * First writer wins: a key that is already mapped keeps its old path, so registering a new
	 * location for it has no effect.
	 */
	public void put(String key, String value) {
		if (!(mImageMap.containsKey(key))) {
			mImageMap.put(key, value);
		}
	}
	
	/**
	 * A miss in the map builds the expected path for the type and, if a file exists there,
	 * registers and decodes it. Returns null when no file is found or decoding fails.
	 */
	public Bitmap getBitmap(String key, int type) {
		String file = mImageMap.get(key);
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(file)) {
			bitmap = BitmapFactory.decodeFile(file);
		} else {
			file = createFilePath(key, type);
			File fileExists = new File(file);
			if (fileExists.exists()) {
				put(key, file);
				bitmap = BitmapFactory.decodeFile(file);
			}
		}
		return bitmap;
	}
	
	/**
	 * An empty folder name returns the base folder itself; mkdir creates only the last level, so
	 * the base must already exist, which getExternalCacheDir or the app cache directory provides.
	 */
	public File createFolder(String defineDir) {
		String cachePath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !isExternalStorageRemovable()) {
			File file = getExternalCacheDir(mContext);
			cachePath = file.getPath();
		} else {
			cachePath = mContext.getCacheDir().getPath();
		}
		File file = null;
		if (TextUtils.isEmpty(defineDir)) {
			file = new File(cachePath);
		} else {
			file = new File(cachePath+File.separator+defineDir);
			if (!file.exists()) {
				file.mkdir();
			}
		}
		return file;
	}
	
	/**
	 * Unknown types fall back to the image folder. URL-encoding flattens the key into one file
	 * name, e.g. key "a/b c" becomes "a%2Fb+c".
	 */
	public String createFilePath(String key, int type) {
		try {
			File cacheDir = mImageCacheDir;
			switch(type) {
			case TYPE_IMAGE:
				cacheDir = mImageCacheDir;
				break;
			case TYPE_TAG:
				cacheDir = mTagCacheDir;
				break;
			default:
				break;
			}
			String file = cacheDir.getAbsolutePath() + File.separator + URLEncoder.encode(key, "UTF-8");
			return file;
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "createFilePath - " + e);
		}
		return null;
	}
	
	/**
	 * Nothing is written when the key is already mapped. The key is registered only if compress
	 * reports success; I/O errors are logged and swallowed.
	 */
	public void put(String key, Bitmap data, int type) {
		if (!(mImageMap.get(key) != null)) {
			try { 
				String filePath = createFilePath(key, type);
				if (writeBitmapToFile(data, filePath)) {
					put(key, filePath);
				}
			} catch (final FileNotFoundException e) {
				Log.e(TAG, "Error in put: " + e.getMessage());
			} catch (final IOException e) {			
				Log.e(TAG, "Error in put: " + e.getMessage());
				
			} 
		}	
	}
	
	/**
	 * The file is registered under filename even when createNewFile throws, since that exception
	 * is only printed.
	 */
	public File createFile(String filename, int type) {
		String filePath = createFilePath(filename, type);
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String absolutePath = file.getAbsolutePath();
		put(filename, absolutePath);
		return file;
	}
	
	/**
	 * The stream is closed in finally, so a failed compress still releases the file; the return
	 * value is compress's own success flag.
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, String path) throws IOException, FileNotFoundException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(path), IO_BUFFER_SIZE); 
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);	
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	/**
	 * Log files are left alone, and the in-memory map is not touched here.
	 */
	public void clearCache() {
		clearCache(mImageCacheDir);
		clearCache(mTagCacheDir);
	}
	
	/**
	 * Only direct children are deleted, and each delete result is ignored.
	 */
	private static void clearCache(File cacheDir) {
		final File[] files = cacheDir.listFiles();
		if (files == null) return;
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}
	
	/**
	 * Same storage choice as createFolder, but it uses the given context instead of the stored
	 * one.
	 */
	public File getDiskCacheDir(Context context, String defineDir) {
		String cachePath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !isExternalStorageRemovable()) {
			File file = getExternalCacheDir(context);
			cachePath = file.getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		File file = null;
		if (TextUtils.isEmpty(defineDir)) {
			file = new File(cachePath);
		} else {
			file = new File(cachePath+File.separator+defineDir);
			if (!file.exists()) {
				file.mkdir();
			}
		}
		return file;
	}
	
	public File getImageCacheDir() {
		return mImageCacheDir;
	}
	
	public File getTagCacheDir() {
		return mTagCacheDir;
	}
	
	public File getLogCacheDir() {
		return mLogCacheDir;
	}
	
	/**
	 * API 9 and above asks the platform; older versions count as removable, so they use external
	 * storage only when it is mounted.
	 */
	public boolean isExternalStorageRemovable() {
		if (Build.VERSION.SDK_INT >= 9) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}
	
	/**
	 * The base folder sits directly under the external storage root, not in a per-app directory.
	 */
	public static File getExternalCacheDir(Context context) {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + BASE_FOLDER);
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}
	
	public String getFilename(String url) {
		String name = "";
		if (url.contains("/")) {
			String[] splits = url.split("/");
			name = splits[splits.length-1];
		}
		return name;
	}
	
	public void disableConnectionReuseIfNecessary() {
	    // Work around pre-Froyo bugs in HTTP connection reuse.
	    if (hasHttpConnectionBug()) {
	        System.setProperty("http.keepAlive", "false");
	    }
	}
	
	/**
	 * True below API 8; the system property set above then applies to every connection in the
	 * process.
	 */
	public static boolean hasHttpConnectionBug(){
		return Build.VERSION.SDK_INT < 8;
	}
}
