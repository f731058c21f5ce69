/*
 * Runnable that CopyFileTask posts to the main handler to hand the result list to the listener's
 * onFilesReady.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.entity.FileEntity;

import java.util.List;

class CopyFileNotifier implements Runnable {

	private final EffectManager.ResultListener callback;
	private final List<FileEntity> entities;

	CopyFileNotifier(EffectManager.ResultListener callback, List<FileEntity> entities) {
		this.callback = callback;
		this.entities = entities;
	}

	@Override
	public void run() {
		// With a null callback the result is dropped.
		if (callback != null) {
			callback.onFilesReady(entities);
		}
	}
}
