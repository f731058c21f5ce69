/*
 * Background job started by CacheUtils.loadObjectAsync: it reads the cached text for a key from
 * CommonDao, builds an object of the requested class from it and posts that object back through
 * CacheUtils.postResult.
 */
package com.renretec.manicure.dao;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

class LoadTask implements Runnable {

	private final Context context;
	private final String key;
	private final Class clazz;
	private final int requestId;
	private final CacheUtils.Callback callback;

	LoadTask(final Context context, final String key, final Class clazz,
			int requestId, CacheUtils.Callback callback) {
		this.context = context;
		this.key = key;
		this.clazz = clazz;
		this.requestId = requestId;
		this.callback = callback;
	}

	@Override
	public void run() {
		final CommonDao dao = CommonDao.getInstance(context);
		final String value = dao.getData(key);
		if (!TextUtils.isEmpty(value)) {
			Object obj = null;
			try {
				// The class needs a public constructor taking one String; without one, or when the
				// value is empty or the constructor throws, the callback is never called.
				Constructor constructor = clazz.getConstructor(String.class);
				obj = constructor.newInstance(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (obj != null) {
				CacheUtils.postResult(context, requestId, obj, callback);
			}
		}
	}
}
