/*
 * Handler that refreshes the dialog's text row on every message: the message text, plus the
 * current progress and max read from the bar.
 */
package com.renretec.manicure.update;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final ProgressDialog2 dialog;

    ProgressHandler(ProgressDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The handler is built in onCreate, so this runs on that thread's looper, where the views
        // may be touched.
        int progress = this.dialog.progressBar.getProgress();
        int max = this.dialog.progressBar.getMax();

        this.dialog.messageText.setText(this.dialog.getMessage());

        this.dialog.progressText.setText("" + progress);

        this.dialog.maxText.setText("" + max);
    }
}
