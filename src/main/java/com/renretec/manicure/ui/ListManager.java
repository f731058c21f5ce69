/*
 * Contract for objects that read, replace, append to or empty an item list.
 */
package com.renretec.manicure.ui;

import java.util.List;

public interface ListManager<T> {

	public abstract List<T> getItems();

	public abstract void setItems(List<T> items);
	
	public abstract void clearItems();

	public abstract void addItems(List<T> items);

}
