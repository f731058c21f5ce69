/*
 * Runnable run through a FragmentActivity's runOnUiThread that passes the saved request id and
 * object to the callback.
 */
package com.renretec.manicure.dao;

class FragmentResultTask implements Runnable {
	private final int what;
	private final Object obj;
	private final CacheUtils.Callback callback;

	FragmentResultTask(CacheUtils.Callback callback, int what, Object obj) {
		this.callback = callback;
		this.what = what;
		this.obj = obj;

	}

	@Override
	public void run() {
		callback.onResult(what, obj);
	}
}
