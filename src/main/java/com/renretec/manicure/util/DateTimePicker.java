/*
 * Shows a dialog with date and time pickers that fills an EditText. show2 inflates the layout,
 * seeds the pickers from the initial text or the current time, and listens for changes. Each
 * change rebuilds formattedTime and the dialog title; the confirm button copies formattedTime into
 * the EditText, while cancel clears it. The change callbacks use fields that only show2 sets.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.renretec.manicure.seller.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 调用show2()，创建对话框
 * */
public class DateTimePicker implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	private String initialTime;// 要设置初始时间
	private Activity activity;

	public DateTimePicker(Activity activity, String time) {
		this.activity = activity;
		this.initialTime = time;
	}

	public void initPickers(DatePicker dp, TimePicker tp) {
		Calendar cal = Calendar.getInstance();

		// With no initial text the pickers start at the current time; the text built here only
		// feeds the first dialog title, which onDateChanged replaces once the dialog is shown.
		if (initialTime == null || "".equals(initialTime)) {
			initialTime = cal.get(Calendar.YEAR) + "年" + cal.get(Calendar.MONTH)
					+ "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 "
					+ cal.get(Calendar.HOUR_OF_DAY) + ":"
					+ cal.get(Calendar.MINUTE);
		} else {
			// Text in any other shape makes parseCalendar throw NumberFormatException out of
			// show2.
			cal = parseCalendar(initialTime);
		}

		dp.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), this);
		tp.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		tp.setCurrentMinute(cal.get(Calendar.MINUTE));
	}

	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog dialog;

	/**
	 * 弹出日期时间选择框:自定义布局
	 * 
	 * @param textView
	 *            :需要设置的日期时间文本编辑框
	 * @return 显示的对话框
	 */
	public AlertDialog show2(final EditText textView) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		initPickers(datePicker, timePicker);
		timePicker.setIs24HourView(true);
		// Registered after initPickers, so setting the initial hour and minute there cannot reach
		// onDateChanged while dialog is still null.
		timePicker.setOnTimeChangedListener(this);

		dialog = new AlertDialog.Builder(activity)
				.setTitle(initialTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置",
						new ConfirmClickListener(this, textView))
				.setNegativeButton("取消",
						new CancelClickListener(this, textView))
				.show();

		// Fills formattedTime from the pickers at once, so confirming without touching them still
		// writes the initial value.
		onDateChanged(null, 0, 0, 0);

		return dialog;
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	String formattedTime;

	/**
	 * Ignores its arguments and reads both pickers, which is why callers can pass null and zeros.
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// 获得日历实例
		Calendar calendar = Calendar.getInstance();

		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());

		// The zero-padded output, e.g. 2020年05月07日 14:30, has the shape parseCalendar reads, so
		// formattedTime can seed a later picker.
		formattedTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(calendar
				.getTime());

		dialog.setTitle(formattedTime);
	}

	/**
	 * Splits 2020年05月07日 14:30 at the first 日, 年, 月 and colon into 2020, 05, 07, 14 and 30. trim
	 * drops the space before the hour, the month is lowered by one for Calendar's zero-based
	 * months, and the seconds keep the current time's value.
	 */
	private Calendar parseCalendar(String dd) {
		Calendar c = Calendar.getInstance();

		String date = extractPart(dd, "日", "index", "front");
		String time = extractPart(dd, "日", "index", "back");
		String year = extractPart(date, "年", "index", "front");
		String md = extractPart(date, "年", "index", "back");
		String month = extractPart(md, "月", "index", "front");
		String day = extractPart(md, "月", "index", "back");
		String hour = extractPart(time, ":", "index", "front");
		String minute = extractPart(time, ":", "index", "back");

		c.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1,
				Integer.valueOf(day.trim()), Integer.valueOf(hour.trim()),
				Integer.valueOf(minute.trim()));

		return c;
	}

	/**
	 * example: 以:为分隔符 example: "16:13:32" ":" , "index" ,"front" -> 16:13:32 ==> "16"
	 * example: "16:13:32" ":" , "index" ,"back" -> 16:13:32 ==> "13:32" example:
	 * "16:13:32" ":" , "lastIndex" ,"front" -> 16:13:32 ==> "16:13" example:
	 * "16:13:32" ":" , "lastIndex" ,"back" -> 16:13:32 ==> "32"
	 * 
	 * @param dateTime
	 * @param boundary
	 * @param from
	 *            : index lastIndex
	 * @param near
	 *            : front back
	 * @return
	 */
	public static String extractPart(String dateTime, String boundary,
			String from, String near) {

		int whereIsBoundary = -1;

		// Any from other than index uses lastIndexOf, and any near other than front takes the back
		// part. The back part starts one character past the boundary, so only single-character
		// boundaries split cleanly, and an absent boundary gives an empty string.
		if (from.equalsIgnoreCase("index")) {
			whereIsBoundary = dateTime.indexOf(boundary);
		} else {
			whereIsBoundary = dateTime.lastIndexOf(boundary);
		}

		if (near.equalsIgnoreCase("front")) {
			if (whereIsBoundary != -1)
				return dateTime.substring(0, whereIsBoundary);
		} else {
			if (whereIsBoundary != -1)
				return dateTime.substring(whereIsBoundary + 1,
						dateTime.length());
		}

		return "";
	}
}
