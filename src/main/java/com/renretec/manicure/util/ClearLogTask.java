/*
 * Deletes the direct entries of the manager's log directory; a null path, a non-directory or a
 * failed listing does nothing.
 */
package com.renretec.manicure.util;

import java.io.File;

/**
 * 在后台线程删除日志目录下的文件
 */
class ClearLogTask implements Runnable {

	final AppFileManager manager;

	ClearLogTask(AppFileManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		File dir = manager.getLogDir();
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					// Failed deletes, such as on a non-empty subfolder, are ignored.
					file.delete();
				}
			}
		}
	}
}
