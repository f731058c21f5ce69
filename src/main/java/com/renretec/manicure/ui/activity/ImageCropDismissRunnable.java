/*
 * Unregisters the ProgressTask from its activity's lifecycle listeners, then dismisses the task's
 * dialog, but only while that dialog still has a window.
 */
package com.renretec.manicure.ui.activity;

class ImageCropDismissRunnable implements Runnable {
    final ImageFilterCropActivity.ProgressTask task;

    ImageCropDismissRunnable(ImageFilterCropActivity.ProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
    	task.activity.removeLifecycleListener(task);
		 if (task.dialog.getWindow() != null) {
			 task.dialog.dismiss();
		 }
    }
}
