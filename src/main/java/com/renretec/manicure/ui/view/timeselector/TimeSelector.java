/*
 * Each wheel's index maps to its value by a fixed offset: year minus START_YEAR, the zero-based
 * month, day minus one, and hour and minute as they are. setDateTime must run before
 * getSelectedTime, since it creates the wheels; a change on the year or month wheel rebuilds the
 * day wheel's adapter for that month's length.
 */
package com.renretec.manicure.ui.view.timeselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * Date and time picker made of wheels (year, month, day and, with hasSelectTime, hour and
 * minute). The wheels are added to the given root view, which should be an empty horizontal
 * layout. The day wheel follows the length of the chosen month.
 */
public class TimeSelector {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/** Screen height in pixels, set by the caller before setDateTime. */
	public int height;

	private final View view;
	private final boolean hasSelectTime;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	public TimeSelector(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	public View getView() {
		return view;
	}

	/**
	 * Builds the wheels on the given time; month is zero-based (Calendar.MONTH).
	 */
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		Context context = view.getContext();
		ViewGroup root = (ViewGroup) view;
		// Clears earlier wheels so a second call replaces them instead of adding more.
		root.removeAllViews();
		if (root instanceof LinearLayout) {
			((LinearLayout) root).setOrientation(LinearLayout.HORIZONTAL);
		}

		yearWheel = addWheel(context, root, new NumericWheelAdapter(START_YEAR, END_YEAR, "%04d"), 1.5f);
		yearWheel.setCyclic(false);
		// The year wheel is not cyclic, so a year outside START_YEAR..END_YEAR is ignored and
		// leaves the new wheel on its first item.
		yearWheel.setCurrentItem(year - START_YEAR);

		monthWheel = addWheel(context, root, new NumericWheelAdapter(1, 12, "%02d"), 1f);
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(month);

		// daysOf takes a one-based month. The day wheel is made cyclic before its index is set, so
		// a day past the month's end wraps: day 31 in a 30-day month shows 1.
		dayWheel = addWheel(context, root, new NumericWheelAdapter(1, daysOf(year, month + 1), "%02d"), 1f);
		dayWheel.setCyclic(true);
		dayWheel.setCurrentItem(day - 1);

		// Registered after the initial positions are set, so building the wheels does not trigger
		// updateDays.
		OnWheelChangedListener dateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		yearWheel.addChangingListener(dateListener);
		monthWheel.addChangingListener(dateListener);

		if (hasSelectTime) {
			hourWheel = addWheel(context, root, new NumericWheelAdapter(0, 23, "%02d"), 1f);
			hourWheel.setCyclic(true);
			hourWheel.setCurrentItem(hour);
			minuteWheel = addWheel(context, root, new NumericWheelAdapter(0, 59, "%02d"), 1f);
			minuteWheel.setCyclic(true);
			minuteWheel.setCurrentItem(minute);
		}
	}

	private WheelView addWheel(Context context, ViewGroup root, WheelAdapter adapter, float weight) {
		WheelView wheel = new WheelView(context);
		wheel.setVisibleItems(5);
		wheel.setAdapter(adapter);
		root.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return wheel;
	}

	private void updateDays() {
		int year = yearWheel.getCurrentItem() + START_YEAR;
		int days = daysOf(year, monthWheel.getCurrentItem() + 1);
		int day = dayWheel.getCurrentItem();
		// setAdapter resets an out-of-range index to 0, so a day past the new month's end is then
		// moved to the last day: 31 January becomes 28 February in a non-leap year.
		dayWheel.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
		if (day > days - 1) {
			dayWheel.setCurrentItem(days - 1);
		}
	}

	private static int daysOf(int year, int month) {
		switch (month) {
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			// Leap when divisible by 4 but not by 100, or divisible by 400, so years ending in 00
			// are leap only when divisible by 400.
			return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
		default:
			return 31;
		}
	}

	/**
	 * The chosen time as "yyyy-MM-dd HH:mm:ss"; without the time wheels it is "yyyy-MM-dd".
	 */
	public String getSelectedTime() {
		StringBuilder sb = new StringBuilder();
		// Indexes become values again: month and day are stored zero-based, so one is added to
		// each; seconds are always 00.
		sb.append(String.format(Locale.US, "%04d-%02d-%02d", yearWheel.getCurrentItem() + START_YEAR,
				monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
		if (hasSelectTime) {
			sb.append(String.format(Locale.US, " %02d:%02d:00", hourWheel.getCurrentItem(), minuteWheel.getCurrentItem()));
		}
		return sb.toString();
	}

	private static class NumericWheelAdapter implements WheelAdapter {
		private final int minValue;
		private final int maxValue;
		private final String format;

		NumericWheelAdapter(int minValue, int maxValue, String format) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public String getItem(int index) {
			if (index < 0 || index >= getItemsCount()) {
				return null;
			}
			return String.format(Locale.US, format, minValue + index);
		}

		@Override
		public int getMaximumLength() {
			// Width hint from the longer of the two bounds as decimal text, e.g. 4 for the year
			// range.
			return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
		}
	}
}
