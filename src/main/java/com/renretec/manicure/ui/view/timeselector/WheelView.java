/*
 * Bridges this package's adapter and listener types to the ui.view.wheelview wheel by wrapping
 * each in the base type; every callback is re-issued with this subclass instance as the wheel.
 */
package com.renretec.manicure.ui.view.timeselector;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of ui.view.wheelview, taking this package's adapter and listener types.
 */
public class WheelView extends com.renretec.manicure.ui.view.wheelview.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overloads rather than overrides the base setAdapter, since the parameter type differs; each
	 * call installs a new wrapper whose setData does nothing.
	 */
	public void setAdapter(final WheelAdapter adapter) {
		super.setAdapter(new com.renretec.manicure.ui.view.wheelview.WheelAdapter<Object>() {
			@Override
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			public String getItem(int index) {
				return adapter.getItem(index);
			}

			@Override
			public int getMaximumLength() {
				return adapter.getMaximumLength();
			}

			@Override
			public void setData(Object[] data) {
			}
		});
	}

	/**
	 * Each call registers a new wrapper in the base list, and the listener receives oldValue and
	 * newValue as the base wheel's item indexes.
	 */
	public void addChangingListener(final OnWheelChangedListener listener) {
		super.addChangingListener(new com.renretec.manicure.ui.view.wheelview.OnWheelChangedListener() {
			@Override
			public void onChanged(com.renretec.manicure.ui.view.wheelview.WheelView wheel, int oldValue, int newValue) {
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}

	/**
	 * Start and finish events are forwarded one to one.
	 */
	public void addScrollingListener(final OnWheelScrollListener listener) {
		super.addScrollingListener(new com.renretec.manicure.ui.view.wheelview.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(com.renretec.manicure.ui.view.wheelview.WheelView wheel) {
				listener.onScrollingStarted(WheelView.this);
			}

			@Override
			public void onScrollingFinished(com.renretec.manicure.ui.view.wheelview.WheelView wheel) {
				listener.onScrollingFinished(WheelView.this);
			}
		});
	}
}
