/*
 * Click listener that holds an ActionDialog reference but does nothing when clicked; ActionDialog
 * attaches it to its apply button.
 */
package com.renretec.manicure.ui.dialog;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    NoopClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {}

}
