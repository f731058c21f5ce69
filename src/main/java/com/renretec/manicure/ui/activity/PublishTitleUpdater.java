/*
 * Copies the album's collectTitle into the title view. Because it touches a view, it must run on
 * the UI thread.
 */
package com.renretec.manicure.ui.activity;

class PublishTitleUpdater implements Runnable {
    final PublishActivity activity;

    PublishTitleUpdater(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.titleView.setText(this.activity.album.collectTitle);
    }
}
