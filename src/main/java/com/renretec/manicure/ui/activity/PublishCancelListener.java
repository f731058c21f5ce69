/*
 * On dialog cancel, walks the upload threads, then drops them from uploadTasks and marks the
 * upload as not started. Unlike the other cancel handler, it leaves the counters and
 * pendingUploads as they are.
 */
package com.renretec.manicure.ui.activity;

import android.content.DialogInterface;

import com.renretec.manicure.image.UploadThread;

import java.util.Iterator;

class PublishCancelListener implements DialogInterface.OnCancelListener {
    final PublishActivity activity;

    PublishCancelListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Iterator iterator = this.activity.uploadTasks.iterator();
        while (iterator.hasNext()) {
            ((UploadThread) iterator.next()).running = true;
        }
        // The list is cleared only after the loop; clearing it first would leave nothing to walk.
        this.activity.uploadTasks.clear();
        this.activity.uploadStarted = false;
    }
}
