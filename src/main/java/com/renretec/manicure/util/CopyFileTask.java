/*
 * Worker runnable that writes a scaled copy of one entity's file into the app temp directory, then
 * posts that entity in a one-item list through CopyFileNotifier to the manager's main handler. It
 * changes the entity passed in rather than making a new one.
 */
package com.renretec.manicure.util;

import android.content.Context;

import com.renretec.manicure.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CopyFileTask implements Runnable {

	private final EffectManager manager;
	private FileEntity entity;
	private final EffectManager.ResultListener callback;
	private final Context context;

	CopyFileTask(EffectManager manager, Context context, FileEntity entity, EffectManager.ResultListener callback) {
		this.manager = manager;
		this.context = context;
		this.entity = entity;
		this.callback = callback;
	}

	@Override
	public void run() {
		final List<FileEntity> targetEntities = new ArrayList<FileEntity>();

		String targetDir = AppFileManager.getInstance(context).getTempDir().getAbsolutePath();
		if (!targetDir.endsWith("/")) {
			targetDir += "/";
		}
		// Name is temp dir, current millis, underscore and source name, e.g. millis 123 and a.jpg
		// give tmp/123_a.jpg.
		final String targetFilePath = targetDir + System.currentTimeMillis() + "_" + entity.file.getName();


		File targetFile = FileUtils.saveScaledImage(entity.file, targetFilePath);
		// file and moved change only when saveScaledImage returns a file.
		if (targetFile != null) {
			entity.file = targetFile;
			entity.moved = true;
		}
		// Added even when scaling fails, so the listener always gets exactly one item, holding the
		// original file if nothing was saved.
		targetEntities.add(entity);

		manager.mainHandler.post(new CopyFileNotifier(callback, targetEntities));
	}
}
