/*
 * Month-by-month date picker: init builds one Calendar per month between the bounds and hands them
 * to MonthAdapter, whose MonthViews lay each month out as a six-by-seven grid of day cells. Taps
 * on cells reach onDayClicked, which updates selectedDates according to the mode, repaints every
 * visible month through notifyDataSetChanged and notifies the listener. Day values are Calendars
 * at midnight, so before/after comparisons act as day comparisons. init must run first because it
 * resets the mode and the selection; the FluentInitializer it returns then sets the mode and the
 * starting date.
 */
package com.renretec.manicure.ui.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Scrolling list of months. Days from the minimum date up to (not including) the maximum date can
 * be tapped; others are greyed. Selection follows the mode: one date, several dates, or a range.
 */
public class CalendarPickerView extends ListView {

	public enum SelectionMode {
		SINGLE, MULTIPLE, RANGE
	}

	public interface DateSelectionListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/**
	 * Column headers in Sunday-first order, matching the offset that MonthView.bind computes from
	 * DAY_OF_WEEK.
	 */
	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	private final List<Calendar> months = new ArrayList<Calendar>();
	/**
	 * Kept in tap order; in RANGE mode index 0 is the start and index 1 the end, and the end is
	 * never before the start.
	 */
	private final List<Calendar> selectedDates = new ArrayList<Calendar>();
	private final MonthAdapter monthAdapter = new MonthAdapter();
	private Calendar minCal;
	private Calendar maxCal;
	/**
	 * Captured once with its time of day, but only compared through sameDay, so the time does not
	 * matter.
	 */
	private final Calendar today = Calendar.getInstance();
	private SelectionMode selectionMode = SelectionMode.SINGLE;
	private DateSelectionListener dateListener;

	public CalendarPickerView(Context context) {
		this(context, null);
	}

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setDividerHeight(0);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Shows the months from minDate to maxDate; maxDate itself cannot be chosen.
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		// Both bounds are cut to midnight so that isSelectable compares whole days.
		minCal = dayOf(minDate);
		maxCal = dayOf(maxDate);
		selectedDates.clear();
		selectionMode = SelectionMode.SINGLE;
		months.clear();
		Calendar month = Calendar.getInstance();
		month.setTime(minCal.getTime());
		month.set(Calendar.DAY_OF_MONTH, 1);
		// The last month shown is the one that holds the day before maxDate, because maxDate is
		// excluded: a minimum of 15 March and a maximum of 1 May give a last day of 30 April, so
		// March and April are listed.
		Calendar last = Calendar.getInstance();
		last.setTime(maxCal.getTime());
		last.add(Calendar.DAY_OF_MONTH, -1);
		// Starting from the first of minDate's month, adds a copy of each month up to and
		// including last's month; a copy is needed because month is advanced in place.
		while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
				|| (month.get(Calendar.YEAR) == last.get(Calendar.YEAR) && month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
			Calendar item = Calendar.getInstance();
			item.setTime(month.getTime());
			months.add(item);
			month.add(Calendar.MONTH, 1);
		}
		setAdapter(monthAdapter);
		monthAdapter.notifyDataSetChanged();
		// The returned initializer writes straight into this view's fields, so its calls act on
		// the live picker.
		return new FluentInitializer();
	}

	public void setOnDateSelectedListener(DateSelectionListener listener) {
		this.dateListener = listener;
	}

	public Date getSelectedDate() {
		return selectedDates.isEmpty() ? null : selectedDates.get(0).getTime();
	}

	public List<Date> getSelectedDates() {
		List<Date> dates = new ArrayList<Date>();
		for (Calendar cal : selectedDates) {
			dates.add(cal.getTime());
		}
		return dates;
	}

	public class FluentInitializer {

		/**
		 * Must be called after init, since init resets the mode to SINGLE; it leaves any existing
		 * selection in place.
		 */
		public FluentInitializer inMode(SelectionMode mode) {
			selectionMode = mode;
			return this;
		}

		/**
		 * Marks the date selected (when it can be chosen) and scrolls to its month.
		 */
		public FluentInitializer withSelectedDate(Date date) {
			Calendar day = dayOf(date);
			// A date that cannot be chosen leaves the selection unchanged, but the list still
			// scrolls to its month when that month is listed.
			if (isSelectable(day)) {
				selectedDates.clear();
				selectedDates.add(day);
				monthAdapter.notifyDataSetChanged();
			}
			scrollToMonthOf(day);
			return this;
		}
	}

	/**
	 * Finds the list row with the day's year and month; a day outside the listed months causes no
	 * scroll.
	 */
	private void scrollToMonthOf(Calendar day) {
		for (int i = 0; i < months.size(); i++) {
			Calendar month = months.get(i);
			if (month.get(Calendar.YEAR) == day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
				setSelection(i);
				return;
			}
		}
	}

	private static Calendar dayOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		// Compares the year and the day of the year, so the time of day is ignored.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	final boolean isSelectable(Calendar day) {
		// The minimum is inclusive and the maximum exclusive; before init, minCal is null and no
		// day can be selected.
		return minCal != null && !day.before(minCal) && day.before(maxCal);
	}

	private boolean isDateSelected(Calendar day) {
		// A finished range covers every day from start to end inclusive; with only one date
		// picked, or in the other modes, only exact day matches count.
		if (selectionMode == SelectionMode.RANGE && selectedDates.size() == 2) {
			return !day.before(selectedDates.get(0)) && !day.after(selectedDates.get(1));
		}
		for (Calendar selected : selectedDates) {
			if (sameDay(selected, day)) {
				return true;
			}
		}
		return false;
	}

	final void onDayClicked(Calendar day) {
		// Cells outside the bounds are already unclickable, but this check still keeps any other
		// call from changing the selection.
		if (!isSelectable(day)) {
			return;
		}
		switch (selectionMode) {
		case MULTIPLE:
			// MULTIPLE toggles: tapping a picked day removes it, reports onDateUnselected and
			// returns before onDateSelected; otherwise the day is added.
			for (int i = 0; i < selectedDates.size(); i++) {
				if (sameDay(selectedDates.get(i), day)) {
					selectedDates.remove(i);
					monthAdapter.notifyDataSetChanged();
					if (dateListener != null) {
						dateListener.onDateUnselected(day.getTime());
					}
					return;
				}
			}
			selectedDates.add(day);
			break;
		case RANGE:
			// A second tap on or after the start closes the range; a tap before the start, or any
			// tap once the range is complete, starts a new range at that day. Taps on the 10th and
			// then the 12th give 10 to 12; a further tap on the 15th restarts at the 15th.
			if (selectedDates.size() == 1 && !day.before(selectedDates.get(0))) {
				selectedDates.add(day);
			} else {
				selectedDates.clear();
				selectedDates.add(day);
			}
			break;
		// SINGLE replaces the one selected day.
		default:
			selectedDates.clear();
			selectedDates.add(day);
			break;
		}
		// Rebinds every month so both the old and the new selection repaint.
		monthAdapter.notifyDataSetChanged();
		if (dateListener != null) {
			dateListener.onDateSelected(day.getTime());
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are never enabled as list items, so taps are handled by the day cells rather
			// than by the list's item selection.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are rebound, and bind sets every cell, so no state carries over from
			// the month shown before.
			MonthView monthView = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
			monthView.bind(months.get(position));
			return monthView;
		}
	}

	/**
	 * One month: a title, the weekday names and six rows of seven day cells.
	 */
	private class MonthView extends LinearLayout {
		private final TextView titleView;
		/**
		 * Forty-two cells fit any month: at most six leading blanks plus 31 days makes 37.
		 */
		private final TextView[] cells = new TextView[42];

		MonthView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setPadding(0, dp(8), 0, dp(8));
			titleView = new TextView(context);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			titleView.setTextColor(0xFF333333);
			titleView.setPadding(0, dp(8), 0, dp(8));
			addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			LinearLayout weekRow = new LinearLayout(context);
			for (String name : WEEK_DAYS) {
				TextView day = new TextView(context);
				day.setText(name);
				day.setGravity(Gravity.CENTER);
				day.setTextColor(0xFF999999);
				weekRow.addView(day, new LayoutParams(0, dp(30), 1f));
			}
			addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			for (int row = 0; row < 6; row++) {
				LinearLayout week = new LinearLayout(context);
				for (int col = 0; col < 7; col++) {
					TextView cell = new TextView(context);
					cell.setGravity(Gravity.CENTER);
					cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					// setOnClickListener also makes the cell clickable; bind runs later and sets
					// clickability for each day, so blank cells and days out of range cannot be
					// tapped.
					cell.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag holds the cell's day, set by bind.
							onDayClicked((Calendar) v.getTag());
						}
					});
					cells[row * 7 + col] = cell;
					week.addView(cell, new LayoutParams(0, dp(40), 1f));
				}
				addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}

		void bind(Calendar month) {
			titleView.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
			Calendar day = Calendar.getInstance();
			// The cursor takes its time from the month item, which came from minCal's midnight, so
			// each cell's day is also at midnight.
			day.setTime(month.getTime());
			day.set(Calendar.DAY_OF_MONTH, 1);
			// Sunday-first offset: a month that starts on a Wednesday gives 4 − 1 = 3, so cells 0
			// to 2 stay blank and cell 3 shows 1.
			int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < cells.length; i++) {
				TextView cell = cells[i];
				int dayOfMonth = i - offset + 1;
				// Cells before day 1 or after the month's last day are cleared, untagged and made
				// unclickable, so a recycled view keeps no old day.
				if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
					cell.setText("");
					cell.setTag(null);
					cell.setClickable(false);
					cell.setBackgroundColor(Color.TRANSPARENT);
					continue;
				}
				Calendar cellDay = Calendar.getInstance();
				cellDay.setTime(day.getTime());
				cellDay.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				cell.setText(String.valueOf(dayOfMonth));
				cell.setTag(cellDay);
				boolean selectable = isSelectable(cellDay);
				boolean selected = isDateSelected(cellDay);
				cell.setClickable(selectable);
				// The selection colour takes precedence; otherwise days that cannot be chosen are
				// grey, today uses the accent colour and other days the normal text colour.
				if (selected) {
					cell.setBackgroundColor(0xFFFF3333);
					cell.setTextColor(Color.WHITE);
				} else {
					cell.setBackgroundColor(Color.TRANSPARENT);
					if (!selectable) {
						cell.setTextColor(0xFFCCCCCC);
					} else if (sameDay(cellDay, today)) {
						cell.setTextColor(0xFFFF3333);
					} else {
						cell.setTextColor(0xFF333333);
					}
				}
			}
		}
	}
}
