/*
 * Shows a single-selection calendar that starts at a fixed first day and ends one day after now,
 * with the current moment selected at start. Picking a date is handled by DateSelectListener,
 * which is given this activity.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.calendar.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * Activity for choosing a date.
 */
public class CalendarActivity extends BaseActivity {
	/**
	 * Debug tag
	 */
	private static final String logTag = CalendarActivity.class.getSimpleName();
	private CalendarPickerView calendarView;

	/**
	 * Today
	 */
	Calendar today;

	/**
	 * startDate and endDate is the start date and end date of the date to
	 * display
	 */
	Calendar startDate, endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		initViews();

	}

	@Override
	protected void initViews() {

		// The three Calendar objects are created in initViews, so they take the current time when
		// the screen builds its views.
		today = Calendar.getInstance();
		startDate = Calendar.getInstance();
		// Calendar months are zero-based, so 0 is January; hour, minute and second keep their
		// current values.
		startDate.set(2015, 0, 1);
		endDate = Calendar.getInstance();
		// endDate is one day after now, so the picker range runs past the current day.
		endDate.add(Calendar.DATE, 1);

		Calendar nextYear = Calendar.getInstance();

		nextYear.add(Calendar.DATE, -1);
		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		calendarView.init(startDate.getTime(), endDate.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());
		calendarView.setOnDateSelectedListener(new DateSelectListener(this));
	}

	@Override
	public String getPageName() {
		return CalendarActivity.class.getSimpleName();
	}
}
