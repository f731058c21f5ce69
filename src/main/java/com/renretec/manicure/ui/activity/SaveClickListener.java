package com.renretec.manicure.ui.activity;

import android.view.View;

/**
 * Submits the selected time span of AppointmentSchedualActivity for selectedDay, with the two
 * selection ends put in ascending order.
 */
class SaveClickListener implements View.OnClickListener {

    final AppointmentSchedualActivity activity;

    SaveClickListener(AppointmentSchedualActivity appointmentSchedualActivity) {
        activity = appointmentSchedualActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedStart != -1 || activity.selectedEnd != -1) {
            int i;
            // Example: start 5 and end 2 submit (2, 5); with both at 3, both bounds are 3.
            if (activity.selectedStart < activity.selectedEnd)
                i = activity.selectedStart;
            else
                i = activity.selectedEnd;
            if (activity.selectedEnd > activity.selectedStart)
                activity.submitTimePlan(activity.selectedDay, i, activity.selectedEnd);
            else
                activity.submitTimePlan(activity.selectedDay, i, activity.selectedStart);
        }
    }
}
