/*
 * Entry point and shared settings for uploads. uploadFile and uploadImage each start a new thread
 * running a task that performs the POST. startUpload starts an ImageUploadTask2 thread and returns
 * it to the caller. The tasks read the multipart constants, the file-name helper and mainHandler
 * from here, and report through the callback interfaces using the RESULT_CODE values.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.ui.dialog.ActiveDialog;

import java.util.Map;

public class UploadManager {
    static final String TAG = "UploadManager";

    static final String NEWLINE = "\r\n";
    static final String PREFIX = "--";
    static final String BOUNDARY = "******";
    static final int TIMEOUT_MS = 30 * 1000;

    public static final int RESULT_CODE_1 = 1;// 未知错误
    /**
     * Server code 1002 maps to RESULT_CODE_2. Other failures use RESULT_CODE_1 for file uploads
     * and RESULT_CODE_3 for image uploads.
     */
    public static final int RESULT_CODE_2 = 2;
    public static final int RESULT_CODE_3 = 3;
    public static final int RESULT_CODE_4 = 4;// 未激活

    /**
     * Built when this class is first initialized, so that must happen on a thread with a Looper,
     * normally the main thread; otherwise Handler() throws. Every upload callback runs on that
     * thread.
     */
    static Handler mainHandler = new Handler();

    public interface UploadCallback {
        void onSuccess(String postId, String url);

        void onError(int code);
    }

    public interface ImageUploadCallback {
        void onSuccess(ImgResponseEntity entity);

        void onError(int code);
    }

    public static void uploadFile(Context appContext, String url, String path,
            Map<String, String> params, UploadCallback callback) {
        FileUploadTask uploadTask = new FileUploadTask(url, appContext, path, params, callback);
        new Thread(uploadTask).start();
    }

    public static void uploadImage(Context appContext, String url, String path,
            UploadCallback callback) {
        ImageUploadTask uploadTask = new ImageUploadTask(url, appContext, path, callback);
        new Thread(uploadTask).start();
    }

    public static Thread startUpload(Context appContext, String url, String path,
            ImageUploadCallback callback) {
        Thread thread = new ImageUploadTask2(url, appContext, path, callback);
        thread.start();
        return thread;
    }

    static void showLoginDialog(Activity context) {
        ActiveDialog dialog = new ActiveDialog(context);
        dialog.setListener(new DialogDismissListener(dialog));
        dialog.show();
    }

    /**
     * Returns the text after the last slash: /sdcard/a/b.jpg gives b.jpg. A path without a slash
     * comes back whole, and one ending in a slash gives an empty name.
     */
    static String fileNameOf(String path) {
        if (path.contains("/")) {
            int index = path.lastIndexOf("/");
            return path.substring(index + 1);
        }
        return path;
    }

    static final String CHARSET = "UTF-8";

}
