/*
 * Receives the result of one file upload for ImageUploader and updates the uploader's shared
 * counters, failed-file map and id list. Results of an upload started with retry set change
 * nothing. An expired session, error type 2, stops the run and sends the user to login.
 */
package com.renretec.manicure.image;

import android.app.Activity;
import android.content.Context;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginEntranceActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

class UploadCallback implements UploadManager.ImageUploadCallback {

    final ImageUploader owner;

    private final boolean retry;

    private final int index;

    private final String path;

    UploadCallback(ImageUploader owner, boolean retry, int index, String path) {
        this.owner = owner;
        this.retry = retry;
        this.index = index;
        this.path = path;
    }

    @Override
    public void onSuccess(ImgResponseEntity data) {

        if (!retry) {
            owner.successCount++;

            owner.uploadedIds.add(data.metaId);
            // A success on a resend removes that file's entry, so the next round does not send it
            // again.
            if (owner.failedPaths.get(index) != null) {
                owner.failedPaths.remove(index);
            }

            // Example: with 3 files, the third success marks the run finished and hands all ids
            // plus this response's JSON to the listener.
            if (owner.successCount == owner.totalCount) {
                owner.uploading = false;
                if (owner.listener != null) {
                    owner.listener.onItemUploaded(owner.uploadedIds,
                            data.originJson);
                }
            }

            // Needed only when something failed, so that dispatch is reached once every file has
            // reported.
            if (owner.failCount != 0) {
                owner.onItemFinished(owner.totalCount, retry);
            }
        }
    }

    @Override
    public void onError(int errType) {

        if (!retry) {
            // Error type 2 discards this run's counters. Login is offered once per start, since
            // loginPrompted stays set; the context must be an Activity for the cast, and the
            // request code is 102.
            if (errType == 2) {
                owner.uploading = false;
                owner.successCount = 0;
                owner.failCount = 0;
                owner.retryCount = 0;

                // 提示登录
                if (!owner.loginPrompted) {
                    owner.loginPrompted = true;
                    AccountPreferences.getInstance(owner.context).clearLogin();
                    ActivityLauncher.showToast(owner.context,
                            R.string.login_overtime);
                    ActivityLauncher.startActivityForResult(
                            (Activity) owner.context,
                            LoginEntranceActivity.class,
                            102);
                }
            } else {
                // Replaces any earlier entry for this index, counts the failure and checks whether
                // every file has now reported.
                if (owner.failedPaths.get(index) != null) {
                    owner.failedPaths.remove(index);
                }
                owner.failCount++;
                owner.failedPaths.put(index, path);
                owner.onItemFinished(owner.totalCount, retry);
            }
        }
    }
}
