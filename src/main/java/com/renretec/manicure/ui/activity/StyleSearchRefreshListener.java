/*
 * Connects the pull list to the search: a pull shows the time since the last refresh, a refresh
 * resets pageIndex4 to 0 and reloads, and load more calls loadGoodsList without resetting the
 * page.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

class StyleSearchRefreshListener implements RefreshListView.RefreshListener {
	
	final StyleSearchActivity activity;
	
	StyleSearchRefreshListener(StyleSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullStart() {
		activity.listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(activity, StyleSearchActivity.TAG), true);
	}
	
	@Override
	public void onRefresh() {
		// The reset comes first so that loadGoodsList starts from page 0.
		activity.pageIndex4 = 0;
		activity.loadGoodsList();
	}
	
	@Override
	public void onLoadMore() {
		activity.loadGoodsList();
	}
}
