/*
 * Worker runnable that scales each source image into the app temp directory and posts the new
 * entities as one list through CopyFilesNotifier to the manager's main handler. Sources stay
 * unchanged; each saved copy becomes a new FileEntity that keeps the source mime type.
 */
package com.renretec.manicure.util;

import android.content.Context;

import com.renretec.manicure.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class CopyFilesTask implements Runnable {
	private final EffectManager manager;
	private final List<FileEntity> entities;
	private final Context context;
	private final EffectManager.ResultListener callback;

	CopyFilesTask(EffectManager manager, List<FileEntity> entities, Context context, EffectManager.ResultListener callback) {
		this.manager = manager;
		this.entities = entities;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<FileEntity> targetEntities = new ArrayList<FileEntity>();

		for (FileEntity entity : entities) {
			// Target is tempdir/ plus a unique prefix and the source name, so entities with the
			// same file name get distinct target paths.
			String targetPath = AppFileManager.getInstance(context).getTempDir().getAbsolutePath();
			if (!targetPath.endsWith("/")) {
				targetPath += "/";
			}
			targetPath += UUID.randomUUID().toString() + "_" + entity.file.getName();

			File targetFile = FileUtils.saveScaledImage(entity.file, targetPath);
			// Failed copies are skipped, so the list can be shorter than the input or empty; an
			// empty input also yields an empty list.
			if (targetFile != null) {
				targetEntities.add(new FileEntity(targetFile, entity.mimeType));
			}
		}
		// Posted once after the loop, so the listener sees the whole batch in a single call.
		manager.mainHandler.post(new CopyFilesNotifier(callback, targetEntities));
	}
}
