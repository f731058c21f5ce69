/*
 * Hands a finished province list to the adapter on the UI thread, in order: the entries, the
 * section header letters, then the start position of each section.
 */
package com.renretec.manicure.ui.activity;

import java.util.List;

/**
 * 在UI线程更新省份列表
 */
class ProvinceListUpdateRunnable implements Runnable {

	final ShopRegisterProvinceActivity     activity;

	private final List entries;

	private final List sections;

	private final int[] indexes;

	ProvinceListUpdateRunnable(ShopRegisterProvinceActivity activity, List entries, List sections, int[] indexes) {
		super();
		this.activity = activity;
		this.entries = entries;
		this.sections = sections;
		this.indexes = indexes;
	}

	@Override
	public void run() {
		activity.adapter.setItems(entries);
		activity.adapter.setHeaderLetters(sections);
		activity.adapter.setSectionPositions(indexes);
	}

}
