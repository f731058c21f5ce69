/*
 * Item source for a wheel, with setData to replace the items from a typed array.
 */
package com.renretec.manicure.ui.view.wheelview;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter<T> {
	public int getItemsCount();
	public String getItem(int index);
	public int getMaximumLength();
	public void setData(T[] data);
}
