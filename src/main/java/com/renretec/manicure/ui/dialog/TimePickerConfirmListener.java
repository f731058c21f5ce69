/*
 * Positive-button handler for EditOrderDialog's time picker. It writes the TimeSelector's selected
 * time into the dialog's service-time field, where apply later reads it.
 */
package com.renretec.manicure.ui.dialog;

import android.content.DialogInterface;

import com.renretec.manicure.ui.view.timeselector.TimeSelector;

class TimePickerConfirmListener implements DialogInterface.OnClickListener {
    final EditOrderDialog dialog;
    private final TimeSelector timeselector;

    TimePickerConfirmListener(EditOrderDialog dialog, TimeSelector timeselector) {
        this.dialog = dialog;
        this.timeselector = timeselector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is needed here because the parameter named dialog, which is the AlertDialog,
        // shadows the field.
        this.dialog.serviceTimeEdit.setText(timeselector.getSelectedTime());
    }

}
