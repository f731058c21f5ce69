/*
 * Static helpers around CommonDao that store, read and delete cached strings keyed by request URL.
 * The asynchronous getCacheInfo reads the cache on a new thread and turns the string into an
 * object of the requested class through that class's String constructor. It then hands the object
 * to a DataCacheListener, either on an Activity's UI thread or through mHandler. Nothing is
 * reported when no entry exists or the conversion fails.
 */
package com.renretec.manicure.db;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renretec.manicure.utils.NetworkUtil;

public class CacheManager {

	/**
	 * Created when the class is initialized, so it posts to the Looper of whichever thread first
	 * touches CacheManager.
	 */
	private static Handler mHandler = new Handler();

	public static void saveCacheInfo(Context context, String key, String data) {
		// Writes happen only while a network is available; offline calls are dropped without
		// notice.
		if (NetworkUtil.isNetworkAvailable(context)) {
			CommonDao.getInstance(context).save(key, data);
		}
	}

	public static void getCacheInfo(final Context context, final String url, final int requestCode,
			final Class<? extends Object> cls, final DataCacheListener cacheLister) {
		// Missing input returns without starting a thread or ever calling the listener.
		if (context == null || TextUtils.isEmpty(url) || cacheLister == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String cacheData = CommonDao.getInstance(context).get(url);
				if (!TextUtils.isEmpty(cacheData)) {
					Object object = null;
					try {
						// cls must have a public constructor taking one String. Otherwise, or when
						// cls is null, the exception is printed, object stays null and the
						// listener is not called.
						object = cls.getConstructor(String.class).newInstance(cacheData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (object != null) {
						doResp(context, requestCode, object, cacheLister);
					}
				}
			}
		}).start();

	}

	public static String getCacheInfo(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return null;
		}
		return CommonDao.getInstance(context).get(url);
	}


	public static void removeCacheInfo(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		CommonDao.getInstance(context).removeCache(url);
	}

	private static void doResp(Context context, final int requestCode, final Object object,
			final DataCacheListener l) {
		// The callback never runs on the worker thread: it goes through runOnUiThread for an
		// Activity and through mHandler otherwise.
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					l.responseCacheSuccess(requestCode, object);
				}
			});
		} else if (context instanceof FragmentActivity) {
			((FragmentActivity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					l.responseCacheSuccess(requestCode, object);
				}
			});
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					l.responseCacheSuccess(requestCode, object);
				}
			});
		}
	}

	public static interface DataCacheListener {

		public void responseCacheSuccess(int requestCode, Object object);

	}

}
