/*
 * Turns the parsed reply of a file upload into exactly one callback call on the main thread,
 * chosen by the server's code field. FileUploadTask posts it only with a non-null entity.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.PublishPostsEntity;
import com.renretec.manicure.util.UploadManager.UploadCallback;

import static com.renretec.manicure.util.UploadManager.RESULT_CODE_1;
import static com.renretec.manicure.util.UploadManager.RESULT_CODE_2;
import static com.renretec.manicure.util.UploadManager.RESULT_CODE_4;
import static com.renretec.manicure.util.UploadManager.showLoginDialog;

class FileUploadResultTask implements Runnable {
    final FileUploadTask uploadTask;
    private final PublishPostsEntity result;
    private final UploadCallback callback;
    private final Context context;

    FileUploadResultTask(FileUploadTask uploadTask, PublishPostsEntity result,
            UploadCallback callback, Context context) {
        super();
        this.uploadTask = uploadTask;
        this.result = result;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        if (result.code == 1) {
            if (!TextUtils.isEmpty(result.postImage)) {
                // The numeric id becomes text through concatenation, so id 42 gives postId "42";
                // postImage is passed as the url.
                callback.onSuccess(result.id + "", result.postImage);
            } else {
                callback.onError(RESULT_CODE_1);
            }
        } else if (result.code == 1002) {
            callback.onError(RESULT_CODE_2);
        } else if (result.code == 1004) {
            callback.onError(RESULT_CODE_4);
            // The error is reported before the dialog is shown. context must be an Activity here,
            // or the cast throws on the main thread.
            showLoginDialog((Activity) context);
        } else {
            callback.onError(RESULT_CODE_1);
        }
    };
}
