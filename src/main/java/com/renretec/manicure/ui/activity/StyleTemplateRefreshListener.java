/*
 * Connects the pull list to template loading: a pull shows the time since the last refresh under
 * the activity's TAG, a refresh resets pageIndex6 to 0 and reloads, and load more calls
 * loadTemplates without resetting the page.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

class StyleTemplateRefreshListener implements RefreshListView.RefreshListener {
	
	final StyleTemplateManagerActivity activity;
	
	StyleTemplateRefreshListener(StyleTemplateManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullStart() {
		activity.listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(activity, activity.TAG), true);
	}
	
	@Override
	public void onRefresh() {
		// The reset comes first so that loadTemplates starts from page 0.
		activity.pageIndex6 = 0;
		activity.loadTemplates();
	}
	
	@Override
	public void onLoadMore() {
		activity.loadTemplates();
	}
}
