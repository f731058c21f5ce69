/*
 * Title-bar handler for ModifyIntroduceActivity. The left button finishes the activity, and the
 * right button does nothing at all.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class ModifyIntroduceTitleListener implements DefaultTitleView.OnTitleClickListener {
    final ModifyIntroduceActivity activity;

    ModifyIntroduceTitleListener(ModifyIntroduceActivity activity) {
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
