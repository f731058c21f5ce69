/*
 * Click handler that forwards every tap to NailCourseDetailActivity.toggleFollow. It keeps no
 * state besides the activity.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class NailCourseActionClickListener implements View.OnClickListener {
    final NailCourseDetailActivity activity;

    NailCourseActionClickListener(NailCourseDetailActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        activity.toggleFollow();
    }
}
