/*
 * Download progress record that also keeps a static map from tag to task for lookup, and declares
 * the listener callbacks for progress, error and completion.
 */
package com.renretec.manicure.update;

import com.renretec.manicure.seller.R;

import java.util.HashMap;

public class DownloadTask extends DownloadProgress {

    protected static HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    /**
     * An unknown tag returns null.
     */
    public static DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    public interface DownloadListener {
    	//下载过程中发生异常时
    	int FAIL_SERVER_MESSAGE = R.string.common_error_download_fail_server;
    	int FAIL_LOCAL_MESSAGE = R.string.common_error_download_fail_local;
    	int CANCEL_MESSAGE = R.string.common_download_cancel;

        void onProgress(long downloadedSize, long totalSize);
        void onError(int errorType);
        void onComplete(String filePath);
    }

}
