/*
 * Sets the get-code button text to the seconds left followed by the localized seconds label. It
 * runs on the UI thread, posted by each countdown tick.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.seller.R;

class RegistCountdownTickRunnable implements Runnable {
    final RegistCountdownTask task;
    private final int value;

    RegistCountdownTickRunnable(RegistCountdownTask task, int value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public void run() {
        this.task.activity.getCodeButton.setText(new StringBuilder(String.valueOf(this.value)).append(this.task.activity.getString(R.string.label_second)).toString());
    }
}
