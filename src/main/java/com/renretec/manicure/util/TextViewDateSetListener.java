/*
 * Writes a picked date into a TextView as zero-padded yyyy-MM-dd; for example, year 2020, month 4,
 * day 7 gives 2020-05-07, since month is zero-based. It also stores that day's local midnight as
 * Unix seconds in the view's tag.
 */
package com.renretec.manicure.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Date;

class TextViewDateSetListener implements DatePickerDialog.OnDateSetListener {
	private final TextView textView;

	TextViewDateSetListener(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		String textViewTimeStr = year + "" + "-"
				+ ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-"
				+ (day < 10 ? "0" + day : day);

		textView.setText(textViewTimeStr);

		Date d = DateUtils.parseWithPattern(textViewTimeStr,
				DateUtils.DATE_PATTERN);

		long time = d.getTime() / 1000;
		textView.setTag(time);
	}
}
