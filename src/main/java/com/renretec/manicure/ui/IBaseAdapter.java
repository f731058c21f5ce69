/*
 * Contract for adapters whose item list can be replaced, appended, cleared and read.
 */
package com.renretec.manicure.ui;

import java.util.List;

public interface IBaseAdapter<T> {

	public void setDataList(List<T> dataList);

	public void addDataList(List<T> dataList);

	public void clearAllData();

	public List<T> getDataList();

}
