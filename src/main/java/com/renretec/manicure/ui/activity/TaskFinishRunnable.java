/*
 * Ends a CropperActivity progress task: it removes the task as a lifecycle listener and dismisses
 * its dialog only while the dialog still has a window.
 */
package com.renretec.manicure.ui.activity;

class TaskFinishRunnable implements Runnable {

    final CropperActivity.ProgressTask task;

    TaskFinishRunnable(CropperActivity.ProgressTask progressTask) {
        task = progressTask;
    }

    @Override
    public void run() {
        task.activity.removeLifecycleListener(task);
        if (task.dialog.getWindow() != null)
            task.dialog.dismiss();
    }
}
