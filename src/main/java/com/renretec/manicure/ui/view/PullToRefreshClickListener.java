/*
 * On click, hides the view's footer hint and shows its footer progress, then calls onLoadMore on
 * the refresh listener if one is set.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class PullToRefreshClickListener implements View.OnClickListener {
	final PullToRefreshView view;

	PullToRefreshClickListener(PullToRefreshView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.footerHint.setVisibility(View.GONE);
		view.footerProgress.setVisibility(View.VISIBLE);
		if (view.refreshListener != null) {
			view.refreshListener.onLoadMore();
		}
	}
}
