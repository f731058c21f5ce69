/*
 * Loads images into views or callbacks along a two-tier path. Each public load first checks the
 * shared memory cache, then hands off to a distributor thread that builds a download task and
 * calls executeTask. executeTask sends the task to a small pool when the image is already on disk,
 * or otherwise to a network pool that takes work only while the loading switch set through
 * onImageLoaderResp is on. Both pools use LIFO deques, so the most recent request starts first.
 * One lazily created instance is shared, and its Handler delivers results back to the thread that
 * created it.
 */
package com.renretec.manicure.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renretec.manicure.utils.FileManager;
import com.renretec.manicure.utils.ImageUtil;
import com.renretec.manicure.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片下载池
 * 
 */
@SuppressLint("NewApi")
public class ImagePool implements ImageLoaderEnvent.ImageLoaderListener {
	public static final int SHADE_TIME = 100;
	// 大图限制width
	public static final int IMAGE_MAX_SIZE = 640;
	// 个人中心封面高度
	public static final int PERSONAL_COVER_HEIGHT = 132;
	// 头像
	public static final int DEFAULT_HEAD_WIDTH = 300;
	public static final int DEFAULT_HEAD_HEIGHT = 300;
	public static final int PG_IMAGE_THUMB_MAX_HEIGHT = 120;
	// 帖子普通大小
	public static final int DEFAULT_POST_NORMAL_WIDTH = 300;
	public static final int DEFAULT_POST_NORMAL_HEIGHT = 300;
	// 帖子详情大小
	public static final int DEFAULT_POST_DETAIL_WIDTH = 600;
	public static final int DEFAULT_POST_DETAIL_HEIGHT = 600;

	/**
	 * Created once by getInstence; the first Context passed in is kept in this static field for as
	 * long as the class is loaded.
	 */
	private static ImagePool instance;
	private ImageMemoryCache mMemoryCache;
	/**
	 * Bound to the looper of the thread that first calls getInstence, and results are posted
	 * through it, so that first call has to come from a thread with a looper.
	 */
	private Handler mHandler;
	private Context mContext;
	private FileManager mFileManager;

	/**
	 * Work queue of the network pool; because its offer inserts at the head, a later request
	 * starts before older ones that are still waiting.
	 */
	private LIFOLinkedBlockingDeque<Runnable> mTaskQueue;
	/**
	 * Work queue of the disk pool; callers trim it by dropping the tail, which holds the task that
	 * has waited longest.
	 */
	private LIFOLinkedBlockingDeque<Runnable> mDiskQueue;
	/**
	 * Cached pool used so that the file lookup and task building run off the caller's thread.
	 */
	private Executor taskDistributor;
	private Executor taskExecutorForCachedImages;
	private Map<String, String> mRequestUrlContainer;

	/**线程池属性**/
	private static final int MAX_THREAD_NUM = 4; //最大线程数
	/**
	 * Cap on waiting disk tasks; once the deque holds 20 or more, one tail task is dropped per
	 * submit.
	 */
	private static final int DEQUE_SIZE = 20;

	private ExecutorService mThreadPool;// 线程池

	private int mImageType = 0; // 图片类型
	/**
	 * While false, downloads for images not on disk are not queued at all and their callbacks
	 * never run; disk hits still load.
	 */
	private boolean mImageLoadFag = true;// 图片加载的开关

	public static ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger integer = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			// Names threads with a counter starting at 0; the two pools below use
			// DefaultThreadFactory instead.
			return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());
		}
	};

	private ImagePool(Context context) {
		mHandler = new Handler();
		mContext = context;
		mFileManager = FileManager.getInstance(mContext);
		mTaskQueue = new LIFOLinkedBlockingDeque<Runnable>();
		mDiskQueue = new LIFOLinkedBlockingDeque<Runnable>();
		mMemoryCache = new ImageMemoryCache(context);
		mRequestUrlContainer = new HashMap<String, String>();
	  
		taskDistributor = Executors.newCachedThreadPool();
		
		// Disk pool with 3 core threads at minimum priority; the deque has no capacity bound, so
		// offers succeed, the pool stays at core size and extra tasks wait in LIFO order.
		taskExecutorForCachedImages = new ThreadPoolExecutor(MIN_NUM_THREADS, MAX_THREAD_NUM, 1000, TimeUnit.MILLISECONDS, mDiskQueue, 
				createThreadFactory(DEFAULT_THREAD_PRIORITY, "uil-pool-"), new ThreadPoolExecutor.CallerRunsPolicy());
		
		// Network pool with 4 core threads and the same unbounded LIFO queueing, so at most 4
		// downloads run at once and the rest wait.
		mThreadPool = new ThreadPoolExecutor(MAX_THREAD_NUM, MAX_THREAD_NUM + 1, 1000, TimeUnit.MILLISECONDS, mTaskQueue, 
				createThreadFactory(DEFAULT_THREAD_PRIORITY, "uil-pool-"), new ThreadPoolExecutor.CallerRunsPolicy()); 
		
	}

	private static final int DEFAULT_THREAD_PRIORITY = Thread.MIN_PRIORITY;
	private static final int MIN_NUM_THREADS = 3;
	// 线程属性
	private ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
		return new DefaultThreadFactory(threadPriority, threadNamePrefix);
	}

	/**
	 * Synchronized so that concurrent first calls build only one pool; later calls ignore their
	 * context.
	 */
	public synchronized static ImagePool getInstence(Context context) {
		if (instance == null) {
			instance = new ImagePool(context);
		}
		return instance;
	}

	@Override
	public void onImageLoaderResp(boolean flag) {
		// Receives the global loading switch from ImageLoaderEnvent once onCreate has registered
		// this instance.
		this.mImageLoadFag = flag;
	}

	public void loadImage(ImageView imageView, String url, int imageWidth, int imageHeight, ImageCallback callback, int imageType, final boolean isRequest) {
		loadImage(imageView, url, imageWidth, imageHeight, callback, imageType);
	}

	public void loadImage(ImageView imageView, String url, int imageWidth, int imageHeight, ImageCallback callback, int imageType) {
		// The type is stored on the shared instance and read by the load below on the calling
		// thread, which passes it to the task and to the disk-cache lookup in executeTask.
		mImageType = imageType;
		loadImage(imageView, url, imageWidth, imageHeight, callback);
	}

	public void loadImage(final ImageView imageView, final String url, final int imageWidth, final int imageHeight, final ImageCallback callback) {
		// Read here on the calling thread, so a later call that changes mImageType cannot alter
		// this request's task type or disk folder.
		final int imageType = mImageType;
		// This exact URL, which getUrl produces for an id of one space at the default size, is
		// dropped with no callback.
		if ("http://img.photohost.example/image/getimage/ _300_300".equals(url)) {
			return;
		}
		
		Bitmap bitmap = mMemoryCache.getBitmapFromCache(url);
		
		if (bitmap != null) {
			// A hit is used only while the view is still tagged with this URL; otherwise, or if
			// the bitmap was recycled, the entry is evicted and the image is loaded again.
			if (!bitmap.isRecycled() && url.equals(imageView.getTag())) {
				imageView.setImageDrawable(ImageUtil.bitmapToDrawable(bitmap));
				return;
			}
			mMemoryCache.removeBitmap(url);
		}
		
		taskDistributor.execute(new Runnable() {
			@Override
			public void run() {
				DownloadImageTask task = new DownloadImageTask.Builder(mContext)
														.setView(imageView)
														.setUrl(url)
														.setImageWidth(imageWidth)
														.setImageHeiht(imageHeight)
														.setImageType(imageType)
														.setCallBack(callback)
														.isBigImage(false)
														.setHandler(mHandler)
														.build();
				executeTask(url, task, false, imageType);
			}
		  });
		
	}
	
	/**
	 * View-less variant: the result reaches only the callback, with a null view argument.
	 */
	public void loadImage(final String url, final int imageWidth, final int imageHeight, final ImageCallback callback) {
		final int imageType = mImageType;
		if ("http://img.photohost.example/image/getimage/ _300_300".equals(url)) {
			return;
		}
		
		Bitmap bitmap = mMemoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			// There is no tag check because there is no view; with a null callback a cache hit
			// does nothing.
			if (!bitmap.isRecycled()) {
				if (callback != null) {
					callback.imageLoaded(ImageUtil.bitmapToDrawable(bitmap), url, null);
				}
				return;
			} else {
				mMemoryCache.removeBitmap(url);
			}
		}
		taskDistributor.execute(new Runnable() {
			@Override
			public void run() {
				DownloadImageTask task = new DownloadImageTask.Builder(mContext).setView(null).setUrl(url).setImageWidth(imageWidth).setImageHeiht(imageHeight)
						.setImageType(imageType).setCallBack(callback).isBigImage(false).setHandler(mHandler).build();
				executeTask(url, task, false, imageType);
			}
		});
	}

	/**
	 * Same path as loadImage, but the task is flagged big and foldType selects both the task type
	 * and the disk folder checked in executeTask; a cache hit goes to the callback rather than the
	 * view.
	 */
	public void loadBigImage(final ImageView imageView, final String url, final int imageWidth, final int imageHeight, final ImageCallback callback, final int foldType) {
		if ("http://img.photohost.example/image/getimage/ _300_300".equals(url)) {
			return;
		}
		
		Bitmap bitmap = mMemoryCache.getBitmapFromCache(url);
		
		if (bitmap != null) {
			if (!bitmap.isRecycled() && url.equals(imageView.getTag())) {
				callback.imageLoaded(ImageUtil.bitmapToDrawable(bitmap), url, imageView);
				
				return;
			}
			mMemoryCache.removeBitmap(url);
		}
		// Exceptions thrown while submitting are caught and ignored; the callback then never runs.
		try {
			taskDistributor.execute(new Runnable() {
				@Override
				public void run() {
					
					DownloadImageTask task = new DownloadImageTask.Builder(mContext)
																			.setView(imageView)
																			.setUrl(url)
																			.setImageWidth(imageWidth)
																			.setImageHeiht(imageHeight)
																			.setImageType(foldType)
																			.setCallBack(callback)
																			.isBigImage(true)
																			.setHandler(mHandler)
																			.build();
					
					executeTask(url, task, false, foldType);
				}
			});
		} catch (Exception e) {
		}
	}

	public void loadHeadImage(final ImageView imageView, final String url, final ImageCallback callback, int mImageType, final boolean isRequest) {
		loadCircleImage(imageView, url, callback, mImageType);
	}
	
	public void loadCircleImage(final ImageView imageView, final String url, final ImageCallback callback, final int mImageType) {
		if ("http://img.photohost.example/image/getimage/ _300_300".equals(url)) {
			return;
		}
		// 缓存
		Bitmap bitmap = mMemoryCache.getBitmapFromCache(url);
		
		if (bitmap != null) {
			// A hit goes straight to the callback without checking the view's tag.
			if (!bitmap.isRecycled()) {
				callback.imageLoaded(ImageUtil.bitmapToDrawable(bitmap), url, imageView);
				return;
			} else {
				mMemoryCache.removeBitmap(url);
			}
		}
		
		taskDistributor.execute(new Runnable() {
			@Override
			public void run() {
				
				// Always requests a 120 by 120 image, whatever size the view has.
				DownloadImageTask task = new DownloadImageTask.Builder(mContext).setView(imageView).setUrl(url)
						.setImageWidth(PG_IMAGE_THUMB_MAX_HEIGHT).setImageHeiht(PG_IMAGE_THUMB_MAX_HEIGHT).setImageType(mImageType).setCallBack(callback)
						.isBigImage(false).setHandler(mHandler).build();
				
				executeTask( url, task, false, mImageType);
			}
		});
	}

	/** 放入任务队列，本地有缓存的图片交给缓存线程池 **/
	private void executeTask(String url, DownloadImageTask task, boolean isBig, int imageType) {
		// Looks up the cached file by the URL's file name in the folder chosen by imageType; only
		// whether that file exists decides which pool runs the task.
		File file = mFileManager.getFile(mFileManager.getFilename(url), imageType);
		if (file != null && file.exists()) {// 本地有缓存的图片
			taskExecutorForCachedImages.execute(task);
			// Trims after submitting: if 20 or more disk tasks are waiting, the tail one is
			// discarded and neither runs nor calls back.
			if (mDiskQueue.size() >= DEQUE_SIZE) {
				mDiskQueue.removeLast();
			}
		} else {
			// 根据系统开关
			if(mImageLoadFag){
				mThreadPool.execute(task);
			}
		}
	}
	
	/** 加载SD卡上的图片 **/
	public void loadSDcardImage(ImageView imageView, String filePath, int imageWidth, int imageHeight, ImageCallback callback) {
		// Keyed by the file path; unlike the URL loads, there is no tag check on a hit.
		Bitmap bitmap = mMemoryCache.getBitmapFromCache(filePath);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				imageView.setImageDrawable(ImageUtil.bitmapToDrawable(bitmap));
				return;
			} else {
				mMemoryCache.removeBitmap(filePath);
			}
		}
		// Uses the same trimming as disk hits but does it before submitting; SD-card reads always
		// go to the disk pool.
		if (mDiskQueue.size() >= DEQUE_SIZE) {
			mDiskQueue.removeLast();
		}
		SDcardImageTask task = new SDcardImageTask.Builder(mContext).setView(imageView).setFilePath(filePath).setImageWidth(imageWidth).setImageHeiht(imageHeight).setCallBack(callback).build();
		taskExecutorForCachedImages.execute(task);
	}

	/** 通过HttpURLConnection下载图片 **/
	public void loadImageByConnection(final ImageView imageView, final String url, final ImageCallback callback) {
		Bitmap bitmap = mMemoryCache.getBitmapFromCache(url);
		if (bitmap != null) {
			if (!bitmap.isRecycled() && url.equals(imageView.getTag())) {
				callback.imageLoaded(ImageUtil.bitmapToDrawable(bitmap), url, imageView);
				return;
			} else {
				mMemoryCache.removeBitmap(url);
			}
		}
		try {
			// A miss or stale hit downloads the full-size image, with no width or height, through
			// HttpConnectionTask on the network pool.
			taskDistributor.execute(new Runnable() {
				@Override
				public void run() {
					HttpConnectionTask task = new HttpConnectionTask(imageView, url, callback);
					mThreadPool.execute(task);
				}
			});
		} catch (Exception e) {
		}
		
	}

	/**
	 * Downloads one URL, decodes the whole stream into a bitmap, caches it under the URL and posts
	 * the callback to the handler thread; a bad URL, an I/O error or an undecodable stream
	 * produces no callback.
	 */
	public class HttpConnectionTask implements Runnable {
		private String url;
		private ImageCallback mCallBack;
		private View mView;

		public HttpConnectionTask(View v, String url, ImageCallback callback) {
			this.mView = v;
			this.url = url;
			this.mCallBack = callback;
		}

		@Override
		public void run() {
			URL myFileUrl = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				final Bitmap bmp = BitmapFactory.decodeStream(is);
				if (bmp != null) {
					// Goes through getInstence because this shared memory cache is the one the
					// load methods check first.
					ImagePool.getInstence(mContext).getMemoryCache().addBitmapToCache(url, bmp);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallBack.imageLoaded(new BitmapDrawable(mContext.getResources(), bmp), url, (ImageView) mView);
						}
					});
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 生成URL
	 */
	public String getUrl(String imageId, int width, int height) {
		String url = "";
		// Returns an empty string for a null, empty or "-1" id, and a width or height of 0 becomes
		// 300, so getUrl("123", 0, 200) ends in "123_300_200".
		if (imageId != null && !imageId.equals("-1") && !TextUtils.isEmpty(imageId)) {
			url = "http://img.photohost.example/image/getimage/" + imageId + "_" + ((width == 0) ? 300 : width) + "_" + ((height == 0) ? 300 : height);
			LogUtils.info("image_url", "url : " + url);
		}
		return url;
	}

	/**
	 * Registers for switch updates; until then mImageLoadFag keeps its initial value of true.
	 */
	public void onCreate() {
		ImageLoaderEnvent.getInstance().addImageLoaderListener(this);
	}

	public void onDestory() {
		// Clears only the memory cache; the pools, queues and disk files are left as they are.
		mMemoryCache.clearCache();
		ImageLoaderEnvent.getInstance().removeImageLoaderListener(this);
	}
	
	public ImageMemoryCache getMemoryCache() {
		return this.mMemoryCache;
	}
	
	public Map<String, String> getRequestUrlContainer(){
		return mRequestUrlContainer;
	}

	/**
	 * HttpConnectionTask calls this on the handler thread, while cache hits call it on the
	 * caller's thread.
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView);
	}

}
