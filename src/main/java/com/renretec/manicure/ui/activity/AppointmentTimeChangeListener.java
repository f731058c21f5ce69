/*
 * Receives the appointment time picker result for AppointmentSettingActivity. Confirming stores
 * the chosen range and redraws its text, and either button closes timePickerDialog.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.TimepickerAppointmentMethodView;

class AppointmentTimeChangeListener implements TimepickerAppointmentMethodView.TimeChangeListener {

    final AppointmentSettingActivity activity;

    AppointmentTimeChangeListener(AppointmentSettingActivity appointmentSettingActivity) {
        activity = appointmentSettingActivity;
    }

    @Override
    public void onCancel() {
        activity.timePickerDialog.dismiss();
    }

    @Override
    public void onConfirm(int i, int j, int k, int l) {
        // The four picker values are written before updateTimeText runs, so the redrawn text shows
        // the new range and not the previous one.
        activity.startHour = i;
        activity.startMinute = j;
        activity.endHour = k;
        activity.endMinute = l;
        activity.updateTimeText();
        activity.timePickerDialog.dismiss();
    }
}
