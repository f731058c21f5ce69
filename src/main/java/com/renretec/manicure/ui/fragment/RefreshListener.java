/*
 * Connects the system notification list's pull gestures to the fragment's paging fields and its
 * load method.
 */
package com.renretec.manicure.ui.fragment;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

/**
 * Pull-to-refresh of the system notification list. Refresh goes back to page 0 before loading;
 * load-more keeps the current page index.
 */
class RefreshListener implements RefreshListView.RefreshListener {

	final SystemNotificationFragment fragment;

	RefreshListener(SystemNotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.pageIndex = 0;
		fragment.loadNotifications();
	}

	@Override
	public void onLoadMore() {
		fragment.loadNotifications();
	}

	@Override
	public void onPullStart() {
		// Uses the fragment's static TAG as the key for the refresh time shown in the pull header.
		fragment.listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(fragment.getActivity(), SystemNotificationFragment.TAG), true);
	}
}
