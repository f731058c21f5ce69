/*
 * Touch handling runs in two stages: onInterceptTouchEvent records the row under the finger and
 * takes over once the drag is mostly horizontal, and onTouchEvent then moves that row's front view
 * between 0 and minus the open width. On release the row snaps open or shut and its state is
 * stored by adapter position, which recycle reads back when a row view is reused.
 */
package com.renretec.manicure.ui.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped to the left to uncover a back view. A row is a ViewGroup
 * whose first child is the back view and whose last child is the front view laid over it. Open
 * rows are remembered by position, so adapters pass each reused row to recycle(View, int).
 */
public class SwipeListView extends ListView {

	/**
	 * Holds only open positions; closing deletes the entry.
	 */
	private final SparseBooleanArray openedPositions = new SparseBooleanArray();
	private final int touchSlop;

	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private View swipingRow;
	private boolean swiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Puts a reused row into the open or closed state of the position it now shows.
	 */
	public void recycle(View convertView, int position) {
		View front = frontOf(convertView);
		if (front != null) {
			front.setTranslationX(openedPositions.get(position) ? -openWidthOf(convertView) : 0);
		}
	}

	/**
	 * Slides every open row shut.
	 */
	public void closeOpenedItems() {
		openedPositions.clear();
		for (int i = 0; i < getChildCount(); i++) {
			View front = frontOf(getChildAt(i));
			if (front != null) {
				front.animate().translationX(0).setDuration(150);
			}
		}
	}

	private static View frontOf(View row) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return null;
	}

	private static int openWidthOf(View row) {
		View back = ((ViewGroup) row).getChildAt(0);
		int width = back.getWidth();
		// Uses the back view's width when it is laid out and narrower than the row, else a third
		// of the row: a 300px row with an unmeasured back view opens 100px.
		return width > 0 && width < row.getWidth() ? width : row.getWidth() / 3;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			// Child indexes count from the first visible row, hence the subtraction.
			swipingRow = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (swipingRow != null && frontOf(swipingRow) != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
				// Returning true takes the rest of the gesture from the row's children.
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no child took the down event, moves arrive here without interception, so the same
		// horizontal check runs here and the list gets a cancel to drop its own scrolling or press
		// state.
		if (!swiping && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && swipingRow != null
				&& frontOf(swipingRow) != null && Math.abs(ev.getX() - downX) > touchSlop
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		View front = frontOf(swipingRow);
		int openWidth = openWidthOf(swipingRow);
		float start = openedPositions.get(downPosition) ? -openWidth : 0;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// The drag is measured from where the row started, open or shut, and clamped: open
			// width 100, closed start and a finger moved 130px left give -100.
			float x = Math.max(-openWidth, Math.min(0, start + ev.getX() - downX));
			front.setTranslationX(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past half the open width counts as open: -60 with width 100 opens.
			boolean open = front.getTranslationX() < -openWidth / 2f;
			front.animate().translationX(open ? -openWidth : 0).setDuration(150);
			if (open) {
				openedPositions.put(downPosition, true);
			} else {
				openedPositions.delete(downPosition);
			}
			swiping = false;
			swipingRow = null;
			break;
		}
		return true;
	}
}
