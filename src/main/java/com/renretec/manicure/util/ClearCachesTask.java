/*
 * Runs AppFileManager.clearTempDir on whatever thread executes it.
 */
package com.renretec.manicure.util;

/**
 * 在后台线程清空临时目录
 */
class ClearCachesTask implements Runnable {

	final AppFileManager manager;

	ClearCachesTask(AppFileManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.clearTempDir();
	}
}
