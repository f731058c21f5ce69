/*
 * Click handler whose onClick has an empty body, so a tap on a view it is set on has no effect.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class NailCourseEmptyClickListener implements View.OnClickListener {
    final NailCourseDetailActivity activity;

    NailCourseEmptyClickListener(NailCourseDetailActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onClick(View view) {
    }
}
