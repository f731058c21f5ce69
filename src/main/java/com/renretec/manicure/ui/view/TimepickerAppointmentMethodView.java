/*
 * Picks two times with four NumberPickers: an hour and a minute for the first time, and an hour
 * and a minute for the second. Setup runs in onFinishInflate, so the view must come from a layout
 * that has these ids. Confirm hands all four values to the TimeChangeListener, and cancel only
 * notifies it. Until a listener is set, both buttons do nothing.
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
public class TimepickerAppointmentMethodView extends LinearLayout implements View.OnClickListener {
	private NumberPicker hourPicker0, minutePicker0, hourPicker1, minutePicker1;
	private TextView confirmView, cancelView;

	private TimeChangeListener listener;

	public TimepickerAppointmentMethodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimepickerAppointmentMethodView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimepickerAppointmentMethodView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initPickers(getContext());
	}

	/**
	 * Picker ids map to roles in this order: numberPicker0 is the first hour, numberPicker1 the
	 * first minute, numberPicker2 the second hour and numberPicker3 the second minute. Hours span
	 * 0 to 23 and minutes 0 to 59, each with a unit suffix.
	 */
	private void initPickers(Context context) {
		hourPicker0 = (NumberPicker) findViewById(R.id.numberPicker0);
		minutePicker0 = (NumberPicker) findViewById(R.id.numberPicker1);
		hourPicker1 = (NumberPicker) findViewById(R.id.numberPicker2);
		minutePicker1 = (NumberPicker) findViewById(R.id.numberPicker3);

		confirmView = (TextView) findViewById(R.id.tv_confirm);
		cancelView = (TextView) findViewById(R.id.tv_cancel);

		minutePicker0.setMaxValue(59);
		minutePicker0.setMinValue(0);
		minutePicker0.setFocusable(true);
		minutePicker0.setFocusableInTouchMode(true);
		minutePicker0.setExtendText("分");

		hourPicker0.setMaxValue(23);
		hourPicker0.setMinValue(0);
		hourPicker0.setFocusable(true);
		hourPicker0.setFocusableInTouchMode(true);
		hourPicker0.setExtendText("时");

		hourPicker1.setMaxValue(23);
		hourPicker1.setMinValue(0);
		hourPicker1.setFocusable(true);
		hourPicker1.setFocusableInTouchMode(true);
		hourPicker1.setExtendText("时");

		minutePicker1.setMaxValue(59);
		minutePicker1.setMinValue(0);
		minutePicker1.setFocusable(true);
		minutePicker1.setFocusableInTouchMode(true);
		minutePicker1.setExtendText("分");

		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.tv_confirm:
				// Values are passed as picked, in the order first hour, first minute, second hour,
				// second minute. Nothing here orders the two times, so 18:00 followed by 09:30
				// arrives as 18, 0, 9, 30.
				listener.onConfirm(hourPicker0.getValue(), minutePicker0.getValue(), hourPicker1.getValue(),
						minutePicker1.getValue());
				break;
			case R.id.tv_cancel:
				listener.onCancel();
				break;
			}
		}
	}

	/**
	 * Getter numbers follow the layout ids, not the roles; for example, getNumberPicker1 returns
	 * the first minute picker.
	 */
	public NumberPicker getNumberPicker0() {
		return hourPicker0;
	}

	public NumberPicker getNumberPicker1() {
		return minutePicker0;
	}

	public NumberPicker getNumberPicker2() {
		return hourPicker1;
	}

	public NumberPicker getNumberPicker3() {
		return minutePicker1;
	}

	public interface TimeChangeListener {
		void onConfirm(int hour0, int min0, int hour1, int min1);
		void onCancel();
	}

	public void setOnTimeChangedListener(TimeChangeListener listener) {
		this.listener = listener;
	}
}
