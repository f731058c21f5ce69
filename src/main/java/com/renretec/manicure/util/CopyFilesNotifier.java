/*
 * Runnable that gives the batch result list to the listener's onFilesReady when the handler runs
 * it; a null callback throws there.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.entity.FileEntity;

import java.util.List;

class CopyFilesNotifier implements Runnable {

	private final EffectManager.ResultListener callback;
	private final List<FileEntity> entities;

	CopyFilesNotifier(EffectManager.ResultListener callback, List<FileEntity> entities) {
		this.callback = callback;
		this.entities = entities;
	}

	@Override
	public void run() {
		callback.onFilesReady(entities);
	}
}
