package com.renretec.manicure.util;

import com.renretec.manicure.util.UploadManager.UploadCallback;

import static com.renretec.manicure.util.UploadManager.RESULT_CODE_1;

/**
 * Reports an upload that threw an exception or whose reply gave no entity, as RESULT_CODE_1 on
 * the main thread.
 */
class FileUploadErrorTask implements Runnable {
    final FileUploadTask uploadTask;
    private final UploadCallback callback;

    FileUploadErrorTask(FileUploadTask uploadTask, UploadCallback callback) {
        this.uploadTask = uploadTask;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(RESULT_CODE_1);
    }
}
