/*
 * Adds the keyword as a tab in the drag view's tab strip and then notifies its drag listener; a
 * null or empty keyword does nothing, not even the notification.
 */
package com.renretec.manicure.ui.view;

import android.text.TextUtils;

class SearchTask implements Runnable {
	final SearchDragView dragView;
	private final String keyword;

	SearchTask(SearchDragView dragView, String name) {
		this.dragView = dragView;
		this.keyword = name;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(keyword)) {
			dragView.tabsView.addTab(keyword);
			if (dragView.dragListener != null) {
				dragView.dragListener.onDragFinished();
			}
		}
	}
}
