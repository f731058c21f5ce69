/*
 * Routes the title bar clicks of FindbackPasswordActivity, with back closing the screen.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

/**
 * Title bar of the password recovery page: back finishes it, the right button does nothing.
 */
class FindbackTitleListener implements DefaultTitleView.OnTitleClickListener {
    final FindbackPasswordActivity activity;

    FindbackTitleListener(FindbackPasswordActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onRightClick() {
    	
    }

    @Override
    public void onLeftClick() {
    	// finish() ends the recovery flow without setting a result or asking for confirmation.
    	this.activity.finish();
    }
}
