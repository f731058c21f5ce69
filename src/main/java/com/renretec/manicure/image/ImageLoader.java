/*
 * Loads images for views and callbacks, checking an in-memory bitmap cache first and otherwise
 * submitting a task to a cached thread pool. doDownload then sends each task to a small local pool
 * when a disk file exists for the URL, or to the network pool when network loading is allowed. The
 * singleton is shared across the app, so requestScale and allowNetwork affect every caller.
 * onResume registers for network changes through ListenerRegistry; onPause clears the memory cache
 * and unregisters.
 */
package com.renretec.manicure.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renretec.manicure.util.AppFileManager;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载，依次从内存缓存、本地文件和网络获取图片。
 * 
 * 页面显示时调用 [onResume]，页面隐藏时调用 [onPause] 释放内存缓存。
 */
@SuppressLint("NewApi")
public class ImageLoader implements ListenerRegistry.Listener {

	public static ThreadFactory THREAD_FACTORY = new NamedThreadFactory();

	public static final int MAX_SIZE = 640;
	public static final int MIN_SIZE = 100;

	/*** 最小图 ***/
	public static final int TINY_SIZE = 120;

	/*** 小图 ***/
	public static final int SMALL_SIZE = 132;

	/*** 中图 ***/
	public static final int MEDIUM_WIDTH = 300;

	/*** 中图 ***/
	public static final int MEDIUM_HEIGHT = 300;

	/*** 大图 ***/
	public static final int BIG_WIDTH = 600;

	/*** 大图 ***/
	public static final int BIG_HEIGHT = 600;

	/*** 缩略图 ***/
	public static final int THUMB_WIDTH = 300;
	public static final int THUMB_HEIGHT = 300;
	private static final int DEFAULT_POOL_SIZE = 4; // 线程池大小
	private static final int MAX_QUEUE_SIZE = 20; // 本地加载队列最大长度
	private ImageMemoryCache memoryCache;
	private AppFileManager diskCache;

	private RequestQueue<Runnable> networkQueue;

	/**
	 * localExecutor's work queue; doDownload and displayViaLoader trim it with removeLast once it
	 * reaches MAX_QUEUE_SIZE.
	 */
	private RequestQueue<Runnable> localQueue;

	/*** 是否允许NETWORK加载 ***/
	private boolean allowNetwork = true;

	/**
	 * Bound to the looper of the thread that first builds the singleton; DownloadTask posts its
	 * display step here.
	 */
	Handler handler = new Handler();

	/*** 网络加载 线程池 ***/
	ExecutorService networkExecutor;

	/*** 本地缓存网络加载 线程池 ***/
	private Executor cachedExecutor;

	/*** 本地加载 线程池 ***/
	private Executor localExecutor;

	/**
	 * In milliseconds, applied to DownloadTask connections: 3 s to connect, 6 s to read.
	 */
	private static final int CONNECT_TIMEOUT = 3 * 1000;

	private static final int READ_TIMEOUT = 6 * 1000;

	private static ImageLoader INSTANCE;

	public interface ImageLoadCallback {
		void onImageLoaded(Drawable drawable, String url, ImageView view);
	}

	/**
	 * The context from the first getInstance call, held for as long as the singleton exists.
	 */
	Context context;

	private ImageLoader(Context context) {
		this.context = context;
		this.diskCache = AppFileManager.getInstance(this.context);
		networkQueue = new RequestQueue<Runnable>();
		localQueue = new RequestQueue<Runnable>();
		this.memoryCache = new ImageMemoryCache(context);
		extraParams = new HashMap<String, String>();
		cachedExecutor = Executors.newCachedThreadPool();
		// Local pool: 3 core and 4 maximum threads, and extra threads stop after 1000 ms idle. A
		// rejected task runs on the submitting thread under CallerRunsPolicy instead of being
		// dropped.
		localExecutor = new ThreadPoolExecutor(3, DEFAULT_POOL_SIZE, 1000, TimeUnit.MILLISECONDS, localQueue,
				newThreadFactory(1, "uil-pool-"), new ThreadPoolExecutor.CallerRunsPolicy());
		networkExecutor = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE + 1, 1000, TimeUnit.MILLISECONDS,
				networkQueue, newThreadFactory(1, "uil-pool-"), new ThreadPoolExecutor.CallerRunsPolicy());
	}

	private ThreadFactory newThreadFactory(int threadPriority, String threadNamePrefix) {
		return new NamedThreadFactory(threadPriority, threadNamePrefix);
	}

	/**
	 * Synchronized so that concurrent first calls still build a single instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new ImageLoader(context);
		}
		return INSTANCE;
	}

	@Override
	public void onChanged(boolean allowNetwork) {
		this.allowNetwork = allowNetwork;
	}

	int requestScale = 0;

	public void displayWithScaleFlag(ImageView view, String url, int reqWidth, int reqHeight, ImageLoadCallback callback, int scale, boolean useWifi) {
		displayWithScale(view, url, reqWidth, reqHeight, callback, scale);
	}

	public void displayWithScale(ImageView view, String url, int reqWidth, int reqHeight, ImageLoadCallback callback, int scale) {
		// Stored on the shared instance, not per request; doDownload reads it to pick the disk
		// file, and it applies to every later load until changed.
		this.requestScale = scale;
		display(view, url, reqWidth, reqHeight, callback);
	}

	/**
	 * 当网络可用时(是否加载网络图片),才从网络加载图片
	 * 
	 */
	public void display(ImageView view, String url, int reqWidth, int reqHeight, ImageLoadCallback callback) {
		// Returns early for the URL that buildUrl produces for an image id of a single space at
		// 300x300, so no task is started.
		if ("http://img.shop.example/image/getimage/ _300_300".equals(url)) {
			return;
		}
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			// A cached bitmap is used only while the view's tag equals this URL. A recycled bitmap
			// or a tag mismatch removes the cache entry, and the URL is loaded again.
			if (!bitmap.isRecycled() && url.equals(view.getTag())) {
				view.setImageDrawable(ImageUtil.toDrawable(bitmap));
				return;
			} else {
				memoryCache.removeBitmap(url);
			}
		}
		cachedExecutor.execute(new ViewLoadTask(this, view, url, reqWidth, reqHeight, callback));
	}

	public void loadUrl(String url, int reqWidth, int reqHeight, ImageLoadCallback callback) {
		if ("http://img.shop.example/image/getimage/ _300_300".equals(url)) {
			return;
		}

		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				// Unlike display, no view tag is checked, and a null callback is allowed.
				if (callback != null) {
					callback.onImageLoaded(ImageUtil.toDrawable(bitmap), url, null);
				}
				return;
			} else {
				memoryCache.removeBitmap(url);
			}
		}
		cachedExecutor.execute(new UrlLoadTask(this, url, reqWidth, reqHeight, callback));
	}

	public void displaySized(ImageView view, String url, int reqWidth, int reqHeight, final ImageLoadCallback callback, int thumbSize) {
		if ("http://img.shop.example/image/getimage/ _300_300".equals(url)) {
			return;
		}
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			if (!bitmap.isRecycled() && url.equals(view.getTag())) {
				// A cache hit goes to the callback instead of being set on the view, so callback
				// must be non-null.
				callback.onImageLoaded(ImageUtil.toDrawable(bitmap), url, view);
				return;
			} else {
				memoryCache.removeBitmap(url);
			}
		}
		// An exception thrown while submitting the task is swallowed, and the view simply stays
		// unloaded.
		try {
			// 启动一个线程读取源文件并进行加载
			cachedExecutor.execute(new ViewSizedLoadTask(this, view, url, reqWidth, reqHeight, thumbSize, callback));
		} catch (Exception e) {
		}
	}

	/**
	 * 当网络可用时(是否加载网络图片),加载缩略图，先从缓存中获取
	 * 
	 */
	public void displayThumbnailFlagged(final ImageView view, final String url, final ImageLoadCallback callback, int thumbSize,
			boolean download) {
		displayThumbnail(view, url, callback, thumbSize);
	}

	public void displayThumbnail(final ImageView view, final String url, final ImageLoadCallback callback, int thumbSize) {
		if ("http://img.shop.example/image/getimage/ _300_300".equals(url)) {
			return;
		}

		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			// No tag check here: any cached bitmap that is not recycled goes straight to the
			// callback.
			if (!bitmap.isRecycled()) {
				callback.onImageLoaded(ImageUtil.toDrawable(bitmap), url, view);
				return;
			} else {
				memoryCache.removeBitmap(url);
			}
		}
		cachedExecutor.execute(new ThumbnailLoadTask(this, view, url, thumbSize, callback));
	}

	/**
	 * 分发加载任务：本地文件存在时交给本地线程池，否则在允许时交给网络线程池
	 */
	void doDownload(String url, ImageDownloadTask task, boolean isFromDisk) {
		// The disk file depends on the URL's base name and on the shared requestScale, so the same
		// URL can hit or miss the disk depending on the last scale set.
		String baseName = diskCache.getBaseName(url);
		File file = diskCache.getFile(baseName, requestScale);
		if (file != null && file.exists()) {
			localExecutor.execute(task);
			// The trim happens after queueing: once 20 or more tasks wait, removeLast discards one
			// queued task, and that load does not run.
			if (localQueue.size() >= MAX_QUEUE_SIZE) {
				localQueue.removeLast();
			}
		} else {
			// With no disk file and network loading disallowed, the task is dropped without
			// running.
			if (allowNetwork) {
				networkExecutor.execute(task);
			}
		}
	}

	/**
	 * Skips the blank-URL guard and the view-tag check, and runs a BitmapLoader directly on the
	 * local pool, trimming the queue before the loader is added.
	 */
	public void displayViaLoader(final ImageView view, final String url, int reqWidth, int reqHeight, ImageLoadCallback callback) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				view.setImageDrawable(ImageUtil.toDrawable(bitmap));
				return;
			} else {
				memoryCache.removeBitmap(url);
			}
		}
		// 启动一个线程读取源文件并进行加载
		if (localQueue.size() >= MAX_QUEUE_SIZE) {
			localQueue.removeLast();
		}
		BitmapLoader loader = new BitmapLoader.Builder(context).setView(view).setPath(url).setReqWidth(reqWidth).setReqHeight(reqHeight)
				.setCallback(callback).build();
		localExecutor.execute(loader);
	}

	/**
	 * Fetches url over HTTP with an api_ver query appended, decodes it into a bitmap, caches the
	 * bitmap and posts a BitmapDisplayTask to the loader's handler.
	 */
	public class DownloadTask implements Runnable {

		final ImageLoader loader = ImageLoader.this;
		View view;
		String url;
		ImageLoader.ImageLoadCallback callback;

		/**
		 * Optional extra query appended after api_ver; for example, "a=1" yields
		 * "...?api_ver=1.0&a=1".
		 */
		private String secondKey;

		public DownloadTask(View view, String url, ImageLoader.ImageLoadCallback callback) {
			this.view = view;
			this.url = url;
			this.callback = callback;
		}

		public DownloadTask(ImageView view, String url, String secondKey, ImageLoader.ImageLoadCallback callback) {
			this.view = view;
			this.url = url;
			this.secondKey = secondKey;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				InputStream in = null;
				// 根据接口路径的最后两段附加 api_ver 参数
				String token = "api_ver=";
				String[] params = url.split("/");
				if (params != null && params.length > 1) {
					String key = params[params.length - 2] + "/" + params[params.length - 1];
					if (!TextUtils.isEmpty(UserManager.getInstance().getApiVersions().get(key))) {
						token += UserManager.getInstance().getApiVersions().get(key);
					} else {
						token += "1.0";
					}
				}
				// The field itself is overwritten, so caching and display use the URL with its
				// query attached.
				url = url + "?" + token;
				// 附加额外参数
				if (!TextUtils.isEmpty(secondKey)) {
					url = url + "&" + secondKey;
				}
				HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
				httpURLConnection.setDoInput(true);
				httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
				httpURLConnection.setReadTimeout(READ_TIMEOUT);
				httpURLConnection.setRequestProperty("User-Agent", DeviceInfo.getSellerUserAgent(context));
				httpURLConnection.connect();
				in = httpURLConnection.getInputStream();
				final Bitmap bmp = BitmapFactory.decodeStream(in);
				if (bmp != null) {
					ImageLoader.getInstance(context).getMemoryCache().putBitmap(url, bmp);
					// Display happens on the handler's thread; when decoding returns null, no
					// display task is posted.
					handler.post(new BitmapDisplayTask(this, bmp));
				}
				in.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void displayFetch(ImageView view, String url, final ImageLoadCallback callback) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			if (!bitmap.isRecycled() && url.equals(view.getTag())) {
				callback.onImageLoaded(ImageUtil.toDrawable(bitmap), url, view);
				return;
			} else {
				memoryCache.removeBitmap(url);
			}
		}
		try {
			// Same cache check as displaySized; an exception thrown while submitting the task is
			// ignored.
			cachedExecutor.execute(new ViewFetchTask(this, view, url, callback));
		} catch (Exception e) {
		}
	}

	public void displayFetchWithKey(ImageView view, String url, String secondKey, final ImageLoadCallback callback) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			if (!bitmap.isRecycled() && url.equals(view.getTag())) {
				callback.onImageLoaded(ImageUtil.toDrawable(bitmap), url, view);
				return;
			} else {
				memoryCache.removeBitmap(url);
			}
		}
		try {
			cachedExecutor.execute(new ViewFetchWithKeyTask(this, view, url, secondKey, callback));
		} catch (Exception e) {
		}
	}

	/***
	 * 生成URL
	 * 
	 * @param params
	 * @param newWidth
	 *            需求宽度
	 * @param newHeight
	 *            需求高度
	 * @return
	 */
	public String buildUrl(String params, int newWidth, int newHeight) {
		String url = "";
		// Returns "" for a null, empty or "-1" id, and a width or height of 0 falls back to 300,
		// so "abc" with 0, 0 gives a URL ending in "abc_300_300".
		if (params != null && !params.equals("-1") && !TextUtils.isEmpty(params)) {
			// 根据需求生成IMAGE_URL
			url = "http://img.shop.example/image/getimage/" + params + "_" + (newWidth == 0 ? ImageLoader.THUMB_WIDTH : newWidth) + "_"
					+ (newHeight == 0 ? ImageLoader.THUMB_HEIGHT : newHeight);
			Logger.info("image_url", "url : " + url);
		}
		return url;
	}

	public void onResume() {
		ListenerRegistry.getInstance().addListener(this);
	}

	/**
	 * Every cached bitmap is discarded, so the next display reloads from disk or the network;
	 * allowNetwork keeps its last value while unregistered.
	 */
	public void onPause() {
		memoryCache.clear();
		ListenerRegistry.getInstance().removeListener(this);
	}

	public ImageMemoryCache getMemoryCache() {
		return memoryCache;
	}

	/**
	 * Created empty in the constructor and returned as-is, so callers change this shared map
	 * directly.
	 */
	private Map<String, String> extraParams;

	public Map<String, String> getExtraParams() {
		return extraParams;
	}
}
