/*
 * Upload callback for the tag screen, one per image, holding its position and content. A success
 * adds the image id to multiPost and submits the post once successCount reaches totalCount. A
 * failure records the content under its position in pendingImages and lets checkUploadDone judge
 * the batch.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;

import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

class SelectTagUploadCallback implements UploadManager.ImageUploadCallback {
    final SelectTagActivity activity;
    private final String content;
    private final int position;

    SelectTagUploadCallback(SelectTagActivity activity, int position, String content) {
        this.activity = activity;
        this.position = position;
        this.content = content;
    }

    @Override
    public void onSuccess(ImgResponseEntity response) {
        if (!this.activity.finished) {
            // The post is saved for the first image even when the response is null; for later
            // images it is saved only when a response exists.
            if (this.position == 0 || response != null) {
                this.activity.post = this.activity.postSerializer.savePost(response, this.activity.multiPost);
            }
            this.activity.successCount = this.activity.successCount + 1;
            this.activity.multiPost.imageIds.add(this.activity.postSerializer.convertImageResponse(response));
            // A success for a position that failed earlier drops its stored content.
            if (this.activity.pendingImages.get(this.position) != null) {
                this.activity.pendingImages.remove(this.position);
            }
            this.activity.showMessage(new StringBuilder(String.valueOf(this.activity.getString(R.string.upload_success_count))).append(this.activity.successCount).append("/").append(this.activity.totalCount).toString());
            this.activity.showLoading();
            if (this.activity.successCount == this.activity.totalCount) {
                this.activity.submitPost(this.activity.multiPost);
            }
            // After any failure, each success also calls checkUploadDone so that the batch can
            // still finish.
            if (this.activity.failCount != 0) {
                this.activity.checkUploadDone(this.activity.totalCount);
            }
        }
    }

    @Override
    public void onError(int code) {
        if (!this.activity.finished) {
            // Code 2 leads to the login screen only on the first such error; once retrying is set,
            // later code 2 errors are counted as plain failures.
            if (code != 2 || this.activity.retrying) {
                if (this.activity.pendingImages.get(this.position) != null) {
                    this.activity.pendingImages.remove(this.position);
                }
                this.activity.failCount = this.activity.failCount + 1;
                // Removing and then putting keeps one stored content per image position.
                this.activity.pendingImages.put(this.position, this.content);
                this.activity.checkUploadDone(this.activity.totalCount);
                return;
            }
            this.activity.retrying = true;
            this.activity.hideLoading();
            AccountPreferences.getInstance(this.activity).clearLogin();
            ActivityLauncher.showToast((Context) this.activity, R.string.login_overtime);
            ActivityLauncher.startActivityForResult(this.activity, LoginActivity.class, 102);
        }
    }
}
