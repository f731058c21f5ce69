/*
 * Title-bar handler for ManicuristActivity. The left button finishes the activity, and the right
 * button takes no action.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class ManicuristTitleListener implements DefaultTitleView.OnTitleClickListener {
    final ManicuristActivity activity;

    ManicuristTitleListener(ManicuristActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onRightClick() {
   
    }

    @Override
    public void onLeftClick() {
    	this.activity.finish();
    }
}
