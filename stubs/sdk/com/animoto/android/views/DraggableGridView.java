/*
 * Stand-in for the DraggableGridView library (com.animoto.android.views.DraggableGridView):
 * a small ViewGroup that lays its children out in a grid of equal cells (as many columns as fit)
 * and lets an item be dragged to another place after a long press; dropping it moves the child
 * and tells the rearrange listener. A tap on an item (not caught by a clickable view inside it)
 * goes to the item click listener. With setDisableLast(true) the last child (an "add" cell) can
 * neither be dragged nor be a drop place. It is the scroll delegate of the app's
 * CustomScrollView, so touches on the grid stay with the grid.
 */
package com.animoto.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.renretec.manicure.ui.view.CustomScrollView;

public class DraggableGridView extends ViewGroup implements CustomScrollView.ScrollTouchDelegate {
	private OnRearrangeListener rearrangeListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private boolean disableLast;
	private int cellWidth, cellHeight, columns = 1;
	private int dragged = -1;
	private boolean moved;
	private float downX, downY, lastX, lastY;

	private final Runnable startDrag = new Runnable() {
		@Override
		public void run() {
			int index = indexAt(downX, downY);
			if (index >= 0 && !(disableLast && index == getChildCount() - 1)) {
				dragged = index;
				getChildAt(index).bringToFront(); // moves it last; put back in place on drop
				draggedView = getChildAt(getChildCount() - 1);
				requestLayout();
			}
		}
	};
	private View draggedView;

	public DraggableGridView(Context context) {
		super(context);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisableLast(boolean disableLast) {
		this.disableLast = disableLast;
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		rearrangeListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		cellWidth = 1;
		cellHeight = 1;
		for (int i = 0; i < getChildCount(); i++) {
			cellWidth = Math.max(cellWidth, getChildAt(i).getMeasuredWidth());
			cellHeight = Math.max(cellHeight, getChildAt(i).getMeasuredHeight());
		}
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? cellWidth * Math.max(1, getChildCount()) : MeasureSpec.getSize(widthMeasureSpec);
		columns = Math.max(1, width / cellWidth);
		int rows = (getChildCount() + columns - 1) / columns;
		setMeasuredDimension(width, resolveSize(rows * cellHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While dragging, the dragged child is last among the children but keeps its grid index.
		for (int i = 0, slot = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == draggedView && dragged >= 0) {
				int left = (int) lastX - cellWidth / 2;
				int top = (int) lastY - cellHeight / 2;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				continue;
			}
			if (slot == dragged) {
				slot++;
			}
			int left = gap() + (slot % columns) * (cellWidth + gap());
			int top = (slot / columns) * cellHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			slot++;
		}
	}

	private int gap() {
		return Math.max(0, (getWidth() - columns * cellWidth) / (columns + 1));
	}

	/** The grid index of the cell under the point, or -1. */
	private int indexAt(float x, float y) {
		int column = (int) ((x - gap()) / (cellWidth + gap()));
		int index = (int) (y / cellHeight) * columns + column;
		return x < gap() || column >= columns || y < 0 || index >= getChildCount() ? -1 : index;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = lastY = ev.getY();
				moved = false;
				postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
				lastX = ev.getX();
				lastY = ev.getY();
				if (Math.hypot(lastX - downX, lastY - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					moved = true;
				}
				if (dragged >= 0) {
					requestLayout();
					return true;
				}
				if (moved) {
					removeCallbacks(startDrag);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(startDrag);
				if (dragged >= 0) {
					drop(ev.getX(), ev.getY());
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !moved && itemClickListener != null) {
			int index = indexAt(downX, downY);
			if (index >= 0) {
				itemClickListener.onItemClick(null, getChildAt(index), index, index);
			}
		}
		return true;
	}

	private void drop(float x, float y) {
		int from = dragged;
		int to = indexAt(x, y);
		int last = getChildCount() - (disableLast ? 2 : 1);
		to = to < 0 ? from : Math.min(to, last);
		removeView(draggedView);
		addView(draggedView, to);
		dragged = -1;
		draggedView = null;
		requestLayout();
		if (from != to && rearrangeListener != null) {
			rearrangeListener.onRearrange(from, to);
		}
	}

	@Override
	public boolean canScroll() {
		return dragged < 0;
	}

	/** The grid's area in the coordinates of the scroll view around it. */
	@Override
	public Rect getViewRect() {
		int[] grid = new int[2];
		int[] scroll = new int[2];
		getLocationOnScreen(grid);
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof ScrollView)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((View) parent).getLocationOnScreen(scroll);
		}
		return new Rect(grid[0] - scroll[0], grid[1] - scroll[1], grid[0] - scroll[0] + getWidth(), grid[1] - scroll[1] + getHeight());
	}
}
