/*
 * Hides the left image of the CreateStoreActivity title bar when run.
 */
package com.renretec.manicure.ui.activity;

class ReloadRunnable implements Runnable {

    final CreateStoreActivity activity;

    ReloadRunnable(CreateStoreActivity createStoreActivity) {
        activity = createStoreActivity;
    }

    @Override
    public void run() {
        activity.titleView.hideLeftImage();
    }
}
