/*
 * Title-bar handler for ModifyUserNameActivity. The left button finishes the activity, and the
 * right button takes no action.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class ModifyUserNameTitleListener implements DefaultTitleView.OnTitleClickListener {
    final ModifyUserNameActivity activity;

    ModifyUserNameTitleListener(ModifyUserNameActivity activity) {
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
