/*
 * Title bar handler for EditHeadNickActivity: the left button closes the screen and the right
 * button has no effect.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class EditHeadNickTitleListener implements DefaultTitleView.OnTitleClickListener {
    final EditHeadNickActivity activity;

    EditHeadNickTitleListener(EditHeadNickActivity editHeadNickActivity) {
        activity = editHeadNickActivity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
