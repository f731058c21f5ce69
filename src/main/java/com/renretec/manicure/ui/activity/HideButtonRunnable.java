/*
 * Stops and hides the activity's likeAnimView. The animation is cleared before the view is set to
 * GONE.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class HideButtonRunnable implements Runnable {
    final NailCourseDetailActivity activity;

    HideButtonRunnable(NailCourseDetailActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void run() {
    	activity.likeAnimView.clearAnimation();
    	activity.likeAnimView.setVisibility(View.GONE);
    }
}
