/*
 * Handles a tapped day in CalendarActivity. Days outside the allowed range, and today itself, are
 * refused with a toast, while any other day is returned to the caller and the screen closes.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.calendar.CalendarPickerView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;

import java.util.Date;

class DateSelectListener implements CalendarPickerView.DateSelectionListener {

    final CalendarActivity activity;

    DateSelectListener(CalendarActivity calendarActivity) {
        activity = calendarActivity;
    }

    @Override
    public void onDateUnselected(Date date) {
    }

    @Override
    public void onDateSelected(Date date) {
        // before and after are strict instant comparisons, so a date equal to the startDate or
        // endDate instant passes. The same-day check compares against the current moment.
        if (date.before(activity.startDate.getTime()) || date.after(activity.endDate.getTime()) || DateUtils.isSameDay(date, new Date())) {
            ActivityLauncher.showToast((Context) activity, R.string.invalid_date);
            return;
        } else {
            activity.today.setTime(date);
            Intent intent = new Intent();
            intent.putExtra("settlement_selected_date", activity.today);
            // -1 is Activity.RESULT_OK; the chosen date travels in the updated today object as the
            // settlement_selected_date extra.
            activity.setResult(-1, intent);
            activity.finish();
            return;
        }
    }
}
