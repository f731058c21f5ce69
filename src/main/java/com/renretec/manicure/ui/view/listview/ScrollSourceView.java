/*
 * Contract for a scrolling view that reports scroll-state changes and its visible item window to
 * one listener.
 */
package com.renretec.manicure.ui.view.listview;

/**
 * A scrolling view that reports its scrolling to one ScrollListener.
 */
public interface ScrollSourceView {

	interface ScrollListener {
		void onScrollStateChanged(ScrollSourceView view, int scrollState);

		void onScroll(ScrollSourceView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	void setOnScrollListener(ScrollListener listener);
}
