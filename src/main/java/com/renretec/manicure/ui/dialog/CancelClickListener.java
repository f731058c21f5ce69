/*
 * Click listener that dismisses the ActionDialog it was built with; ActionDialog uses it for its
 * cancel button.
 */
package com.renretec.manicure.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    CancelClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
