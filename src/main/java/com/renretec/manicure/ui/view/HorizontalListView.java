/*
 * Keeps views only for the adapter positions between leftViewIndex and rightViewIndex, both
 * exclusive. Gestures change nextX or start the Scroller, then request a layout. onLayout clamps
 * nextX to 0..maxX and turns the change since currentX into dx. It then drops children pushed off
 * screen into removedViewQueue, adds new ones from the adapter (passing queued views back as
 * convertView) and places them from displayOffset.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List laid out from left to right that scrolls sideways. Only the visible items have views;
 * views scrolled out are kept for reuse. A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/** Set when the adapter's data changed; the next layout rebuilds the children. */
	boolean dataChanged;
	/** Set after a layout found the adapter empty; layouts are skipped until the data changes. */
	boolean ignoreLayout;
	GestureDetector gestureDetector;

	private ListAdapter adapter;
	/**
	 * Adapter position just left of the first child; -1 when the first child is position 0.
	 */
	private int leftViewIndex = -1;
	/**
	 * Adapter position just right of the last child, which is the next one to add on the right.
	 */
	private int rightViewIndex = 0;
	/**
	 * currentX is the scroll position of the last layout and nextX the one the next layout moves
	 * to; both count pixels from the start of the list.
	 */
	private int currentX;
	private int nextX;
	/**
	 * Largest scroll position; it stays unbounded until the last item has been added.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child, zero or negative while that child is partly scrolled
	 * off.
	 */
	private int displayOffset;
	private Scroller scroller;
	private final Queue<View> removedViewQueue = new LinkedList<View>();
	private final HorizontalListDataObserver dataObserver = new HorizontalListDataObserver(this);

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts at nextX with the velocity negated, because a finger moving
				// left scrolls the list to larger x. It is bounded to 0..maxX.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				nextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Children start right after leftViewIndex, so the child at i shows
						// adapter position leftViewIndex + 1 + i.
						int position = leftViewIndex + 1 + i;
						OnItemClickListener listener = getOnItemClickListener();
						if (listener != null) {
							listener.onItemClick(HorizontalListView.this, child, position, adapter.getItemId(position));
						}
						break;
					}
				}
				return true;
			}
		});
		setOnTouchListener(new HorizontalListTouchListener(this));
	}

	private void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		ignoreLayout = false;
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Back to the start: no children, no scroll.
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * Drops the children and the views kept for reuse.
	 */
	void clear() {
		removeAllViewsInLayout();
		removedViewQueue.clear();
	}

	public synchronized void scrollTo(int x) {
		scroller.startScroll(nextX, 0, x - nextX, 0);
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// Without explicit sizes a child is measured at most as wide and as high as this view; a
		// positive layout width or height is used exactly.
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		}
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null || ignoreLayout) {
			return;
		}
		if (dataChanged) {
			// Changed data rebuilds every child from position 0 and resets maxX, but keeps the old
			// scroll position as the target.
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (adapter.getCount() == 0) {
			ignoreLayout = true;
			return;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Example: currentX 100 and nextX 130 give dx = -30. Every child moves 30 pixels left,
		// those whose right edge falls to 0 or less are removed, and new items are added on the
		// right.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// Another pass is posted only while the scroller is unfinished. Reaching 0 or maxX forces
		// the scroller to finish, which ends the chain.
		if (!scroller.isFinished()) {
			post(new HorizontalListLayoutRunnable(this));
		}
	}

	private void fillList(final int dx) {
		// Both fills start from the children's outer edges before dx is applied; with no children,
		// both start at 0.
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Example: currentX 0, a last right edge of 1500 and a width of 1080 give maxX
				// 420. A list narrower than the view gives 0.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// Each item added on the left moves displayOffset left by its width, so positionItems
			// starts the row at the new first child.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// Removal tests positions after the dx shift. Removed views go to the queue, to be passed
		// back later as convertView.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// displayOffset moves by dx once per layout. Children are then placed edge to edge
			// from it, top-aligned, each at its measured height.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}
}
