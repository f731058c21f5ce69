/*
 * Supplies a wheel with its item count, the item strings and a maximum length.
 */
package com.renretec.manicure.ui.view.timeselector;

public interface WheelAdapter {

	public int getItemsCount();
	public String getItem(int index);
	public int getMaximumLength();

}
