/*
 * Title-bar handler for ModifyPasswordActivity. The right button opens FindbackPasswordActivity
 * for a result with request code 101, and the left button finishes the activity.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;

class ModifyPasswordTitleListener implements DefaultTitleView.OnTitleClickListener {
    final ModifyPasswordActivity activty;

    ModifyPasswordTitleListener(ModifyPasswordActivity activty) {
    	this.activty = activty;
	}

    @Override
    public void onRightClick() {
    	 ActivityLauncher.startActivityForResult(activty, FindbackPasswordActivity.class, 101);
    }

    @Override
    public void onLeftClick() {
    	activty.finish();
    }
}
