/*
 * Three-wheel date chooser for a red packet time, with year, month and day pickers taken from the
 * inflated layout. The day range is kept valid for the chosen month. The wiring happens only in
 * onFinishInflate, so the view must be inflated from a layout holding these ids before any setter
 * runs. Year and month changes come back through onValueChanged, which recomputes the last day.
 * Confirm and cancel clicks go to the OnTimeChangedListener.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.numberpicker.NumberPicker;

@SuppressLint("NewApi")
public class TimepickerRedPacketMethodView extends LinearLayout implements
		View.OnClickListener , NumberPicker.OnValueChangeListener{

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private TextView timeTypeText;
	private TextView confirmText;
	private TextView cancelText;

	private OnTimeChangedListener timeChangedListener;

	public TimepickerRedPacketMethodView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TimepickerRedPacketMethodView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimepickerRedPacketMethodView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews(getContext());
	}

	/**
	 * The year range runs from 2015 to 2100. The day maximum is set before its minimum, using the
	 * year and month values the pickers hold at this point.
	 */
	private void initViews(Context context) {
		yearPicker = (NumberPicker) findViewById(R.id.numberPicker0);
		monthPicker = (NumberPicker) findViewById(R.id.numberPicker1);
		dayPicker = (NumberPicker) findViewById(R.id.numberPicker2);
		timeTypeText = (TextView) findViewById(R.id.tv_time_type);
		confirmText = (TextView) findViewById(R.id.tv_confirm);
		cancelText = (TextView) findViewById(R.id.tv_cancle);
		
		yearPicker.setMaxValue(2100);
		yearPicker.setMinValue(2015);
		yearPicker.setFocusable(true);
		yearPicker.setFocusableInTouchMode(true);
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setMaxValue(12);
		monthPicker.setMinValue(1);
		monthPicker.setFocusable(true);
		monthPicker.setFocusableInTouchMode(true);
		monthPicker.setOnValueChangedListener(this);
		updateDayRange();
		dayPicker.setMinValue(1);
		dayPicker.setFocusable(true);
		dayPicker.setFocusableInTouchMode(true);
		
		confirmText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	/**
	 * Sets the last selectable day from the current year and month. For example, February 2016
	 * gets 29, while February 2100 gets 28, because 2100 divides by 100 but not by 400.
	 */
	public void updateDayRange() {
		int year = yearPicker.getValue();
		int month = monthPicker.getValue();
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			dayPicker.setMaxValue(31);
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			dayPicker.setMaxValue(30);
		} else {
			// February: 29 days in a leap year
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
				dayPicker.setMaxValue(29);
			} else {
				dayPicker.setMaxValue(28);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, both buttons do nothing. Confirm reports the month as 1 to 12,
		// exactly as the picker holds it.
		if (timeChangedListener != null) {
			switch (v.getId()) {
			case R.id.tv_confirm:
				timeChangedListener.onConfirm(yearPicker.getValue(),
						monthPicker.getValue(), dayPicker.getValue());
				break;
			case R.id.tv_cancle:
				timeChangedListener.onCancel();
			default:
				break;
			}
		}
	}

	public NumberPicker getNumberPicker0() {
		return yearPicker;
	}

	public NumberPicker getNumberPicker1() {
		return monthPicker;
	}
	
	public NumberPicker getNumberPicker2() {
		return dayPicker;
	}

	public void setOnTimeChangedListener(
			OnTimeChangedListener timeChangedListener) {
		this.timeChangedListener = timeChangedListener;
	}

	public interface OnTimeChangedListener {
		public void onConfirm(int year, int month, int day);

		public void onCancel();
	}

	public void setRedpacketTimeType(String timeType) {
		timeTypeText.setText(timeType);
	}
	
	@Override
	public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
		// The day picker has no value listener, so only year and month changes reach this method.
		if (picker == monthPicker || picker == yearPicker) {
			updateDayRange();
		}
	}
}
