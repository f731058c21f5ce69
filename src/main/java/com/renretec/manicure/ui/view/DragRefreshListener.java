/*
 * When a drag finishes, re-runs the grid adapter so each cell's arrow matches the updated tab
 * strip.
 */
package com.renretec.manicure.ui.view;

class DragRefreshListener implements SearchDragView.OnDragViewListener {
	final TagGridView gridView;

	DragRefreshListener(TagGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onDragFinished() {
		gridView.adapter.notifyDataSetChanged();
	}
}
