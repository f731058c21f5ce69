/*
 * Runnable that ImageUploadTask posts to the main-thread handler when the server answers with a
 * status other than 200. run reports RESULT_CODE_3 to the callback.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.util.UploadManager.UploadCallback;

import static com.renretec.manicure.util.UploadManager.RESULT_CODE_3;

class ImageUploadFailureTask implements Runnable {
    final ImageUploadTask uploadTask;
    private final UploadCallback callback;

    ImageUploadFailureTask(ImageUploadTask uploadTask, UploadCallback callback) {
        this.uploadTask = uploadTask;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(RESULT_CODE_3);
    }
}
