/*
 * Clears the app's caches off the UI thread. doInBackground starts the file cache clearing and
 * wipes the common DAO store. Then onPostExecute, back on the UI thread, shows a success toast
 * through the activity of the owning dialog listener.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.renretec.manicure.dao.CommonDao;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.AppFileManager;

/**
 * 清空缓存的异步任务
 */
class ClearCacheTask extends AsyncTask<Void, Void, Void>{

	final SettingClearCacheDialogListener owner;

	ClearCacheTask(SettingClearCacheDialogListener owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		//NOOP
	}

	@Override
	protected Void doInBackground(Void... params) {
		return clearCache(params);
	}

	/**
	 * Returns null because the task has no result; that null is only passed on to
	 * showClearedToast, which ignores it.
	 */
	protected Void clearCache(Void[] params) {
		AppFileManager.getInstance(owner.activity).clearCachesAsync();
		CommonDao.getInstance(owner.activity).clearAll();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showClearedToast(result);
	}

	protected void showClearedToast(Void aVoid) {
		ActivityLauncher.showToast((Context) owner.activity, R.string.clear_cache_successfully);
	}
}
