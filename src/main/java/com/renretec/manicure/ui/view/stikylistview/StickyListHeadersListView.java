/*
 * Overlays a pinned header view on a ListView inside a FrameLayout. AdapterWrapper wraps every row
 * in a WrapperView that puts the group's header above the item when the row starts a group. Each
 * scroll event calls updateStickyHeader with the first visible position; it swaps the pinned
 * header only when the group id changes and shifts it up as the next group's row approaches. The
 * data observer forwards adapter changes to the wrapper and rebuilds the pinned header after the
 * list has laid out the new data.
 */
package com.renretec.manicure.ui.view.stikylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * List whose items are grouped under section headers. A header is shown above the first item of
 * each group (items of one group share getHeaderId), and the header of the group at the top of
 * the list stays pinned there until the next group's header pushes it away.
 */
public class StickyListHeadersListView extends FrameLayout {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	private final ListView list;
	private StickyListHeadersAdapter adapter;
	private AdapterWrapper wrapper;
	private OnHeaderClickListener headerClickListener;

	private View stickyHeader;
	/**
	 * Group id of the pinned header; null means nothing is pinned, which forces a rebuild on the
	 * next update.
	 */
	private Long stickyHeaderId;
	private int stickyHeaderPosition = -1;
	private boolean areHeadersSticky = true;
	private boolean drawingListUnderStickyHeader = true;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			wrapper.notifyDataSetChanged();
			// The group at the top may have changed, so the pinned header is dropped; the post
			// waits until the list has laid out the new data before picking it again.
			clearStickyHeader();
			post(new Runnable() {
				@Override
				public void run() {
					updateStickyHeader(list.getFirstVisiblePosition());
				}
			});
		}

		@Override
		public void onInvalidated() {
			wrapper.notifyDataSetInvalidated();
			clearStickyHeader();
		}
	};

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		list = new ListView(context);
		list.setVerticalScrollBarEnabled(false);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(firstVisibleItem);
			}
		});
		// The list is the first child, so headers added later are drawn over it.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getWrappedList() {
		return list;
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		// Unregister from the old adapter so its changes no longer reset this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		clearStickyHeader();
		if (adapter == null) {
			wrapper = null;
			list.setAdapter(null);
			return;
		}
		wrapper = new AdapterWrapper();
		adapter.registerDataSetObserver(dataObserver);
		list.setAdapter(wrapper);
	}

	public StickyListHeadersAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.headerClickListener = listener;
	}

	public void setEmptyView(View emptyView) {
		list.setEmptyView(emptyView);
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
		updateListPadding();
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		this.areHeadersSticky = areHeadersSticky;
		if (!areHeadersSticky) {
			clearStickyHeader();
		} else {
			updateStickyHeader(list.getFirstVisiblePosition());
		}
	}

	public void setSelection(int position) {
		list.setSelection(position);
	}

	private void clearStickyHeader() {
		if (stickyHeader != null) {
			removeView(stickyHeader);
			stickyHeader = null;
		}
		stickyHeaderId = null;
		stickyHeaderPosition = -1;
		updateListPadding();
	}

	private void updateListPadding() {
		// Without drawing under the header, the list is padded down by the header's height, e.g. a
		// 60px header gives a 60px top padding; otherwise the padding is 0.
		int top = (!drawingListUnderStickyHeader && stickyHeader != null) ? stickyHeader.getMeasuredHeight() : 0;
		// setPadding requests a layout, so it is skipped when the value is unchanged.
		if (list.getPaddingTop() != top) {
			list.setPadding(list.getPaddingLeft(), top, list.getPaddingRight(), list.getPaddingBottom());
		}
	}

	final boolean isSectionStart(int position) {
		// A row starts a group when its header id differs from the previous row's; with ids 1, 1,
		// 2 positions 0 and 2 start groups. Needs a non-null adapter.
		return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
	}

	final void updateStickyHeader(int firstVisible) {
		// Sticky off, no adapter, no items or a position outside the data all leave nothing
		// pinned.
		if (!areHeadersSticky || adapter == null || adapter.getCount() == 0 || firstVisible < 0
				|| firstVisible >= adapter.getCount()) {
			if (stickyHeader != null) {
				clearStickyHeader();
			}
			return;
		}
		long headerId = adapter.getHeaderId(firstVisible);
		// Only a change of group rebuilds the header; the old view is offered back to the adapter
		// for reuse.
		if (stickyHeaderId == null || stickyHeaderId != headerId) {
			View old = stickyHeader;
			stickyHeader = adapter.getHeaderView(firstVisible, old, this);
			if (old != stickyHeader) {
				if (old != null) {
					removeView(old);
				}
				addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
			}
			stickyHeaderId = headerId;
			// The click reports the first visible position at the time the header was built, with
			// currentlySticky true.
			final int position = firstVisible;
			stickyHeader.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (headerClickListener != null) {
						headerClickListener.onHeaderClick(StickyListHeadersListView.this, v, position,
								adapter.getHeaderId(position), true);
					}
				}
			});
			// Measured now because the new header has not been laid out yet, and its height is
			// needed below and for the padding.
			stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			updateListPadding();
		}
		stickyHeaderPosition = firstVisible;

		// The next group's header pushes the pinned one up as it arrives.
		int headerHeight = stickyHeader.getMeasuredHeight();
		float translation = 0;
		// Child 0 is the row whose group is pinned, so the search starts at child 1 and stops at
		// the first row that starts a group. Example: header 60px and that row's top at 40 give
		// translation -20, pushing the pinned header 20px up; a top of 60 or more leaves it at 0.
		for (int i = 1; i < list.getChildCount(); i++) {
			int position = firstVisible + i;
			if (position < adapter.getCount() && isSectionStart(position)) {
				int top = list.getChildAt(i).getTop();
				if (top < headerHeight) {
					translation = top - headerHeight;
				}
				break;
			}
		}
		stickyHeader.setTranslationY(translation);
	}

	/**
	 * Puts each group's header above the first item of the group.
	 */
	private class AdapterWrapper extends BaseAdapter {

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled WrapperView keeps its last item and header, which are handed to the
			// adapter as convert views.
			WrapperView wrapperView = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(getContext());
			View item = adapter.getView(position, wrapperView.item, wrapperView);
			View header = null;
			if (isSectionStart(position)) {
				header = adapter.getHeaderView(position, wrapperView.header, wrapperView);
				// Inline headers report currentlySticky false.
				header.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (headerClickListener != null) {
							headerClickListener.onHeaderClick(StickyListHeadersListView.this, v, position,
									adapter.getHeaderId(position), false);
						}
					}
				});
			}
			wrapperView.update(header, item);
			return wrapperView;
		}
	}

	/**
	 * One list row: the group header when the row starts a group, then the item. The last header
	 * is kept for reuse even while the row shows none.
	 */
	private static class WrapperView extends LinearLayout {
		View header;
		View item;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void update(View newHeader, View newItem) {
			// Rebuilt on each bind because the same row may gain or lose its header.
			removeAllViews();
			if (newHeader != null) {
				header = newHeader;
				detach(newHeader);
				addView(newHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			detach(newItem);
			addView(newItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			item = newItem;
		}

		private static void detach(View child) {
			// A view the adapter returns may still sit in another parent, and addView refuses a
			// child that already has one.
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
		}
	}
}
