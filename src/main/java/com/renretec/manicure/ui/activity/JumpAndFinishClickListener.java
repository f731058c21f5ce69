/*
 * On click, announces index 9 through EventDispatcher and then finishes UserInfoConfirmActivity,
 * so the announcement goes out before the screen closes.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.util.EventDispatcher;

class JumpAndFinishClickListener implements View.OnClickListener {

    final UserInfoConfirmActivity activity;

    JumpAndFinishClickListener(UserInfoConfirmActivity userInfoConfirmActivity) {
        activity = userInfoConfirmActivity;
    }

    @Override
    public void onClick(View view) {
        EventDispatcher.getInstance().notifyIndexChanged(9);
        activity.finish();
    }
}
