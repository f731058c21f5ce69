/*
 * Static entry points for the key-value cache kept by CommonDao: saving, reading and removing
 * text, and loading an object on a background thread. loadObjectAsync starts a LoadTask thread,
 * which reads the value and calls postResult to hand the object back through the context's UI
 * thread or a shared Handler.
 */
package com.renretec.manicure.dao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renretec.manicure.util.NetworkUtil;

public class CacheUtils {

	public static void saveCommonData(Context context, String key, String value) {
		// Nothing is stored while the network is unavailable, so any value written earlier stays
		// in place.
		if (NetworkUtil.isNetworkAvailable(context)) {
			CommonDao dao = CommonDao.getInstance(context);
			dao.saveData(key, value);
		}
	}

	public static void loadObjectAsync(Context context, String key,
			int requestId, Class<? extends Object> clazz, Callback callback) {
		// A null context, empty key or null callback drops the request silently, and the callback
		// then never fires; each valid call starts its own thread.
		if (context != null && !TextUtils.isEmpty(key) && callback != null) {
			LoadTask task = new LoadTask(context, key, clazz, requestId,
					callback);
			new Thread(task).start();
		}
	}

	public static String getCommonData(Context context, String key) {
		if (context != null && !TextUtils.isEmpty(key)) {
			CommonDao dao = CommonDao.getInstance(context);
			return dao.getData(key);
		}
		return null;
	}

	public static void removeCommonData(Context context, String key) {
		if (context != null && !TextUtils.isEmpty(key)) {
			CommonDao dao = CommonDao.getInstance(context);
			dao.removeData(key);
		}
	}

	public interface Callback {
		public void onResult(int requestId, Object object);
	}

	/**
	 * Created when the class loads, so it posts to the looper of the thread that first touches
	 * CacheUtils.
	 */
	private static Handler handler = new Handler();

	static void postResult(Context context, int requestId, Object object,
			Callback callback) {
		Runnable task = null;
		if (context instanceof Activity) {
			task = new ActivityResultTask(callback, requestId, object);
			((Activity) context).runOnUiThread(task);

		} else if (context instanceof FragmentActivity) {
			task = new FragmentResultTask(callback, requestId, object);
			((FragmentActivity) context).runOnUiThread(task);
		} else {
			task = new HandlerResultTask(callback, requestId, object);
			handler.post(task);
		}
	}
}
