/*
 * Negative-button handler for EditOrderDialog's time picker. It changes nothing, the AlertDialog
 * closes itself on the press, and the service time stays as it was.
 */
package com.renretec.manicure.ui.dialog;

import android.content.DialogInterface;

class TimePickerCancelListener implements DialogInterface.OnClickListener {
    final EditOrderDialog dialog;

    TimePickerCancelListener(EditOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
