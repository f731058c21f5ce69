/*
 * Runs on the UI thread when the countdown ends and restores the get-code button through
 * updateGetCodeButton.
 */
package com.renretec.manicure.ui.activity;

class RegistCountdownFinishRunnable implements Runnable {
    final RegistCountdownTask task;

    RegistCountdownFinishRunnable(RegistCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.updateGetCodeButton();
    }
}
