/*
 * Wheel indexes are offsets from minValue: ValueAdapter reads minValue, maxValue and extendText on
 * every call, so changing the range means installing a new adapter and re-centring the wheel. The
 * silent flag lets internal repositioning and quiet sets move the wheel without the changing
 * listener passing values on to OnValueChangeListener.
 */
package com.renretec.manicure.ui.view.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.renretec.manicure.ui.view.wheelview.OnWheelChangedListener;
import com.renretec.manicure.ui.view.wheelview.WheelAdapter;
import com.renretec.manicure.ui.view.wheelview.WheelView;

import java.util.Locale;

/**
 * Picks a whole number between a minimum and a maximum by turning a wheel of three rows. Values
 * show as two digits followed by the extend text (for example "08时"). The wheel wraps round.
 * setValue changes the value quietly; turning the wheel, or setCurrentValue with notify, reports
 * to the OnValueChangeListener.
 */
public class NumberPicker extends WheelView {

	private int minValue;
	private int maxValue;
	private String extendText = "";
	private OnValueChangeListener valueChangeListener;
	/**
	 * While true, wheel changes are not passed on; it is set only for the length of one
	 * repositioning call.
	 */
	private boolean silent;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibleItems(3);
		setCyclic(true);
		super.setAdapter(new ValueAdapter());
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!silent && valueChangeListener != null) {
					// The wheel reports item indexes; adding minValue turns them into values, e.g.
					// index 3 with minValue 5 reports 8.
					valueChangeListener.onValueChanged(NumberPicker.this, minValue + oldValue, minValue + newValue);
				}
			}
		});
	}

	public void setMinValue(int minValue) {
		// Read before minValue changes, since getValue depends on it; refresh then keeps the same
		// number if it still fits. Example: range 0..23 showing 8, setMinValue(5) moves the wheel
		// to index 3, still showing 8.
		int value = getValue();
		this.minValue = minValue;
		if (maxValue < minValue) {
			maxValue = minValue;
		}
		refresh(value);
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMaxValue(int maxValue) {
		int value = getValue();
		this.maxValue = maxValue;
		if (minValue > maxValue) {
			minValue = maxValue;
		}
		refresh(value);
	}

	public int getMaxValue() {
		return maxValue;
	}

	private void refresh(int value) {
		silent = true;
		super.setAdapter(new ValueAdapter());
		// A fresh adapter makes the wheel see the new count; the clamped value is converted back
		// to an index.
		setCurrentItem(clamp(value) - minValue);
		silent = false;
	}

	private int clamp(int value) {
		return Math.max(minValue, Math.min(maxValue, value));
	}

	public int getValue() {
		return minValue + getCurrentItem();
	}

	/**
	 * Sets the value without telling the listener; values outside the range are clamped.
	 */
	public void setValue(int value) {
		setCurrentValue(value, false);
	}

	/**
	 * Sets the value; with notify the listener hears of the change.
	 */
	public void setCurrentValue(int value, boolean notify) {
		silent = !notify;
		setCurrentItem(clamp(value) - minValue);
		silent = false;
	}

	/**
	 * Text shown after each value, such as a unit.
	 */
	public void setExtendText(String extendText) {
		this.extendText = extendText == null ? "" : extendText;
		invalidate();
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		this.valueChangeListener = listener;
	}

	public interface OnValueChangeListener {
		void onValueChanged(NumberPicker picker, int oldVal, int newVal);
	}

	private class ValueAdapter implements WheelAdapter<Integer> {

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public String getItem(int index) {
			// Pads to two digits, so minValue 0 and index 8 give "08" followed by extendText.
			return String.format(Locale.US, "%02d", minValue + index) + extendText;
		}

		@Override
		public int getMaximumLength() {
			// Width hint in characters: at least two digits plus the extend text.
			return Math.max(String.valueOf(maxValue).length(), 2) + extendText.length();
		}

		@Override
		public void setData(Integer[] data) {
		}
	}
}
