/*
 * Converts the server reply of an image upload into one callback call on the main thread, chosen
 * by the reply's code. Success needs code 1 and a non-empty fileId. Codes 1002 and 1004 map to
 * RESULT_CODE_2 and RESULT_CODE_4, and everything else, including a null reply, maps to
 * RESULT_CODE_3.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.util.UploadManager.UploadCallback;

import static com.renretec.manicure.util.UploadManager.RESULT_CODE_2;
import static com.renretec.manicure.util.UploadManager.RESULT_CODE_3;
import static com.renretec.manicure.util.UploadManager.RESULT_CODE_4;
import static com.renretec.manicure.util.UploadManager.showLoginDialog;

class ImageUploadResultTask implements Runnable {
    final ImageUploadTask uploadTask;
    private final ImgResponseEntity result;
    private final UploadCallback callback;
    private final Context context;

    ImageUploadResultTask(ImageUploadTask uploadTask, ImgResponseEntity result, UploadCallback callback,
            Context context) {
        super();
        this.uploadTask = uploadTask;
        this.result = result;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        if (result == null) {
            callback.onError(RESULT_CODE_3);
            return;
        }
        if (result.code == 1) {
            if (!TextUtils.isEmpty(result.fileId)) {
                // postId is the empty string here, and fileId goes in the url argument.
                callback.onSuccess("", result.fileId);
            } else {
                callback.onError(RESULT_CODE_3);
            }
        } else if (result.code == 1002) {
            callback.onError(RESULT_CODE_2);
        } else if (result.code == 1004) {
            callback.onError(RESULT_CODE_4);
            // The cast needs the context given to uploadImage to be an Activity. The callback
            // already holds RESULT_CODE_4 by the time the dialog appears.
            showLoginDialog((Activity) context);
        } else {
            callback.onError(RESULT_CODE_3);
        }
    }
}
