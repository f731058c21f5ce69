/*
 * Maps a parsed upload reply to a callback on the main thread, and does nothing whenever the
 * task's running flag is set.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.ImgResponseEntity;

class UploadResultNotifier implements Runnable {
	final ImageUploadTask2 task;
	private final ImgResponseEntity result;
	private final UploadManager.ImageUploadCallback callback;
	private final Context context;

	UploadResultNotifier(ImageUploadTask2 task, ImgResponseEntity result,
			UploadManager.ImageUploadCallback callback, Context context) {
		this.task = task;
		this.result = result;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void run() {
		if (this.result == null) {
			if (!this.task.running) {
				this.callback.onError(3);
			}
		} else if (this.result.code == 1) {
			if (!TextUtils.isEmpty(this.result.fileId) && !this.task.running) {
				this.callback.onSuccess(this.result);
			} else if (!this.task.running) {
				this.callback.onError(3);
			}
		} else if (this.result.code == 1002 && !this.task.running) {
			this.callback.onError(2);
		} else if (this.result.code == 1004 && !this.task.running) {
			this.callback.onError(4);
			// The context is cast to Activity, so the task must have been created with an Activity
			// context.
			UploadManager.showLoginDialog((Activity) this.context);
		} else if (!this.task.running) {
			this.callback.onError(3);
		}

	}
}
