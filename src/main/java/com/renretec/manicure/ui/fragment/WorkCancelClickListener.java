/*
 * Cancels the fragment's notAcceptDialog when clicked and does nothing else.
 */
package com.renretec.manicure.ui.fragment;

import android.view.View;

class WorkCancelClickListener implements View.OnClickListener {

    final WorkPlatformFragment fragment;

    WorkCancelClickListener(WorkPlatformFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.notAcceptDialog.cancel();
    }
}
