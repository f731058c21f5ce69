/*
 * Uploads a list of image files concurrently and tracks each outcome by its list index. start
 * resets per-run counters and calls dispatch, which either launches a round through UploadManager
 * or, after five rounds that still left failures, notifies the listener and shows a retry dialog.
 * Each UploadCallback updates the shared counters and failedPaths, calling onItemFinished when all
 * files have reported, and the listener gets the collected ids when every file succeeds.
 * RetryDialogListener and ResetOnCancelListener change these same fields directly.
 */
package com.renretec.manicure.image;

import android.content.Context;
import android.util.SparseArray;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.util.UploadManager;

import java.util.ArrayList;

public class ImageUploader {

    /**
     * Rounds allowed before dispatch asks the user instead of uploading again.
     */
    private static final int MAX_RETRIES = 5;

    int successCount;

    int failCount;

    int totalCount;

    boolean uploading;

    int retryCount;

    /**
     * Maps original list index to path for files whose last attempt failed; when it is not empty,
     * the next round resends only these.
     */
    SparseArray<String> failedPaths = new SparseArray<String>();

    ArrayList<String> uploadedIds = new ArrayList<String>();

    private ArrayList<String> paths;

    boolean loginPrompted;

    UploadListener listener;

    ArrayList<UploadThread> threads = new ArrayList<UploadThread>();

    Context context;

    public ImageUploader(Context context) {
        this.context = context;
    }

    public ImageUploader setPaths(ArrayList<String> paths) {
        this.paths = paths;
        totalCount = paths.size();

        return this;
    }

    public void start(boolean retry) {

        // Resetting retryCount gives each start five fresh rounds, and resetting loginPrompted
        // lets an expired session prompt again.
        retryCount = 0;
        failCount = 0;
        loginPrompted = false;

        // If every path already succeeded, the listener gets the kept ids without uploading again.
        // Otherwise success counting restarts, unless only failed paths are resent.
        if (successCount == 0 || successCount != totalCount) {
            if (failedPaths.size() == 0) {
                successCount = 0;
            }
            dispatch(retry);
        } else {
            if (listener != null) {
                listener.onAllUploaded(uploadedIds);
            }
        }
    }

    /**
     * Does nothing while a round is marked as uploading. Example: with retryCount 5 and failCount
     * 2, onRetryLimitReached runs and the dialog appears instead of a sixth round.
     */
    final void dispatch(boolean retry) {

        if (!uploading) {
            if (retryCount >= MAX_RETRIES && failCount > 0) {
                if (listener != null) {
                    listener.onRetryLimitReached();
                }

                loginPrompted = false;

                showRetryDialog(retry);
            } else {
                uploadAll(retry);
            }
        }
    }

    /**
     * retryCount counts rounds, so the first round after start leaves it at 1. Resent files keep
     * their original index as key, which lets a later success remove the right entry.
     */
    private void uploadAll(boolean retry) {

        retryCount++;

        if (failedPaths.size() != 0) {
            failCount = 0;
            uploading = true;
            for (int i = 0; i < failedPaths.size(); i++) {
                int key = failedPaths.keyAt(i);
                String path = failedPaths.get(key);

                uploadOne(path, key, retry);
            }

            return;
        }

        uploading = true;
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            Thread thread = uploadOne(path, i, retry);
            // The cast requires UploadManager.startUpload to return an UploadThread; threads are
            // recorded only for full rounds, not for resends.
            threads.add((UploadThread) thread);
        }
    }

    private Thread uploadOne(String path, int index, boolean retry) {

        return UploadManager.startUpload(context,
                "https://api.example/mapi/postimage", path, new UploadCallback(
                        this, retry, index, path));
    }

    /**
     * Acts only when successes and failures add up to the total, e.g. 2 + 1 with 3 files; earlier
     * reports fall through.
     */
    final void onItemFinished(int totalCount, boolean retry) {

        int totalSize = successCount + failCount;
        if (totalSize == totalCount) {
            dispatch(retry);
        }
    }

    /**
     * Confirm resets the counters and dispatches again; cancelling the dialog resets all upload
     * state through ResetOnCancelListener.
     */
    private void showRetryDialog(boolean retry) {

        TipsDialog failDlg = new TipsDialog(context);
        failDlg.setListener(new RetryDialogListener(this, failDlg, retry));
        failDlg.show();
        failDlg.setConfirmText(context.getString(R.string.continue_upload));
        failDlg.setCancelText(context.getString(R.string.common_cancel));
        failDlg.setOnCancelListener(new ResetOnCancelListener(this));
    }

    public ImageUploader setListener(UploadListener listener) {
        this.listener = listener;

        return this;
    }

    /**
     * Every method has an empty body, so a subclass overrides only the events it needs.
     * onItemUploaded fires when the last file succeeds; onAllUploaded fires only from start when
     * everything had already succeeded.
     */
    public abstract static class UploadListener {

        public void onAllUploaded(ArrayList<String> uploadedIds) {
        }

        public void onRetryLimitReached() {
        }

        public void onItemUploaded(ArrayList<String> uploadedIds,
                                   String dataJson) {
        }
    }
}
