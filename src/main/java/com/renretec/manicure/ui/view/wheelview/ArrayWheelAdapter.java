/*
 * Adapter that reads item count, text and widest text length straight from the array it holds,
 * which setData replaces.
 */
package com.renretec.manicure.ui.view.wheelview;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (items == null || index < 0 || index >= items.length) {
			return null;
		}
		// String.valueOf shows a null element as "null".
		return String.valueOf(items[index]);
	}

	@Override
	public int getMaximumLength() {
		// Zero for a missing or empty array.
		int max = 0;
		if (items != null) {
			for (T item : items) {
				int length = String.valueOf(item).length();
				if (length > max) {
					max = length;
				}
			}
		}
		return max;
	}

	@Override
	public void setData(T[] data) {
		this.items = data;
	}
}
