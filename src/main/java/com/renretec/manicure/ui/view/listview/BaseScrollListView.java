/*
 * Adapts ListView scroll callbacks to ScrollListener: init registers one internal AbsListView
 * listener with the superclass, and that listener forwards each state change and scroll position
 * with this list as the source.
 */
package com.renretec.manicure.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that reports its scrolling as a ScrollSourceView: scroll states and positions go to the
 * ScrollListener set with setOnScrollListener.
 */
public class BaseScrollListView extends ListView implements ScrollSourceView {

	private ScrollListener scrollListener;

	public BaseScrollListView(Context context) {
		super(context);
		init();
	}

	public BaseScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Registered through super because the ScrollListener overload below only stores the
		// target; while no target is set, the events are dropped.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(BaseScrollListView.this, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(BaseScrollListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * Replaces the previous target; passing null stops forwarding but leaves the internal listener
	 * in place.
	 */
	@Override
	public void setOnScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}
}
