/*
 * Closes TakePictureActivity when the view it is attached to is clicked.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class OnBlurClickListener implements View.OnClickListener {

    final TakePictureActivity activity;

    OnBlurClickListener(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
