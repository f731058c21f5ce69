/*
 * Receives the time picker result for VirtualShopAppointmentSettingActivity. Cancel only closes
 * timePickerDialog. Confirm stores the start and end hour and minute in argument order, refreshes
 * the time text and then closes the dialog.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.TimepickerAppointmentMethodView;

class VirtualShopTimeChangeListener implements TimepickerAppointmentMethodView.TimeChangeListener {

    final VirtualShopAppointmentSettingActivity activity;

    VirtualShopTimeChangeListener(VirtualShopAppointmentSettingActivity virtualShopAppointmentSettingActivity) {
        activity = virtualShopAppointmentSettingActivity;
    }

    @Override
    public void onCancel() {
        activity.timePickerDialog.dismiss();
    }

    @Override
    public void onConfirm(int i, int j, int k, int l) {
        activity.startHour = i;
        activity.startMinute = j;
        activity.endHour = k;
        activity.endMinute = l;
        activity.refreshTimeText();
        activity.timePickerDialog.dismiss();
    }
}
