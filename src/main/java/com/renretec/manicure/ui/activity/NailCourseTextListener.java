/*
 * Passes text sent from the comment input layout, with the activity it belongs to, to the static
 * NailCourseDetailActivity.submitComment.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.EditTextLayout;

class NailCourseTextListener implements EditTextLayout.OnSendListener {
    final NailCourseDetailActivity activity;

    NailCourseTextListener(NailCourseDetailActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onSend(String text) {
    	NailCourseDetailActivity.submitComment(activity, text);
    }
}
