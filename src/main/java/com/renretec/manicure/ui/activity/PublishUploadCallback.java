/*
 * Tracks one image upload for the publish screen; each image gets its own callback holding its
 * position and content. A success adds the returned image id to the post and counts toward
 * totalImageCount; once every image has succeeded, the post is submitted. A failure stores the
 * content under its position in pendingUploads for a retry and lets onUploadFinished judge the
 * batch. Error code 2 instead clears the login and sends the user to log in, only once.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;

import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UploadManager;

class PublishUploadCallback implements UploadManager.ImageUploadCallback {
    final PublishActivity activity;
    private final String content;
    private final int position;

    PublishUploadCallback(PublishActivity activity, int position, String content) {
        this.activity = activity;
        this.position = position;
        this.content = content;
    }

    @Override
    public void onSuccess(ImgResponseEntity response) {
        // Results that arrive after the activity has finished are dropped.
        if (!this.activity.finished) {
            // The post is saved for the first image even when the response is null; for later
            // images it is saved only when a response exists.
            if (this.position == 0 || response != null) {
                this.activity.post = this.activity.shareHelper.savePost(response, this.activity.postEntity);
            }
            this.activity.uploadSuccessCount = this.activity.uploadSuccessCount + 1;
            this.activity.postEntity.imageIds.add(this.activity.shareHelper.convertImageResponse(response));
            // A success for a position that failed earlier removes its stored content, so it is
            // not uploaded again.
            if (this.activity.pendingUploads.get(this.position) != null) {
                this.activity.pendingUploads.remove(this.position);
            }
            // Shows progress as the label followed by the count, such as 2/3 after the second of
            // three images.
            this.activity.showMessage(new StringBuilder(String.valueOf(this.activity.getString(R.string.upload_success_count))).append(this.activity.uploadSuccessCount).append("/").append(this.activity.totalImageCount).toString());
            this.activity.showLoading();
            // Example: with 3 images, the third success brings the count to 3, the upload is
            // marked finished and submitPostOf sends the post.
            if (this.activity.uploadSuccessCount == this.activity.totalImageCount) {
                this.activity.uploadStarted = false;
                PublishActivity.submitPostOf(this.activity, this.activity.postEntity);
            }
            // Once any image has failed, onUploadFinished decides whether all images have
            // reported.
            if (this.activity.uploadFailCount != 0) {
                this.activity.onUploadFinished(this.activity.totalImageCount);
            }
        }
    }

    @Override
    public void onError(int code) {
        if (!this.activity.finished) {
            // Code 2 is handled as an expired login: all counters reset and the user is sent to
            // the login screen with request code 102.
            if (code == 2) {
                this.activity.uploadStarted = false;
                this.activity.uploadSuccessCount = 0;
                this.activity.uploadFailCount = 0;
                this.activity.retryCount = 0;
                // uploadCancelled makes the login redirect happen only once, even when several
                // uploads report code 2.
                if (!this.activity.uploadCancelled) {
                    this.activity.uploadCancelled = true;
                    this.activity.hideLoading();
                    AccountPreferences.getInstance(this.activity).clearLogin();
                    ActivityLauncher.showToast((Context) this.activity, R.string.login_overtime);
                    ActivityLauncher.startActivityForResult(this.activity, LoginActivity.class, 102);
                    return;
                }
                return;
            }
            // Removing and then putting replaces any older content for this position, so each
            // image keeps one entry.
            if (this.activity.pendingUploads.get(this.position) != null) {
                this.activity.pendingUploads.remove(this.position);
            }
            this.activity.uploadFailCount = this.activity.uploadFailCount + 1;
            this.activity.pendingUploads.put(this.position, this.content);
            // Example: with 3 images, after 2 successes and this failure, the success count stands
            // at 2 and the fail count at 1.
            this.activity.onUploadFinished(this.activity.totalImageCount);
        }
    }
}
