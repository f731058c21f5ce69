/*
 * ScrollView that can leave part of its area to a delegate. Touches inside the delegate's
 * rectangle, or any touch when no delegate is set, are never intercepted by this view. Touches
 * elsewhere get normal ScrollView interception.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	private ScrollTouchDelegate scrollTouchDelegate;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollTouchDelegate == null || isTouchInsideView(ev, this, scrollTouchDelegate.getViewRect())) {

			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					return shouldIntercept(ev);
				case MotionEvent.ACTION_DOWN:
					return shouldIntercept(ev);
				default:
					return false;
			}
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	private boolean isTouchInsideView(MotionEvent ev, View v, Rect rect) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		// Raw screen coordinates minus the view's screen position give view-local ones. With the
		// view at (0, 200), a touch at (50, 260) is checked as (50, 60).
		int x1 = (int) ev.getRawX();
		int y1 = (int) ev.getRawY();

		if (rect.contains(x1 - xy[0], y1 - xy[1]))
			return true;
		return false;
	}

	private boolean shouldIntercept(MotionEvent ev) {

		// Returns false, so DOWN and MOVE are also left to the children.
		return false;
	}

	public ScrollTouchDelegate getScrollTouchDelegate() {
		return scrollTouchDelegate;
	}

	public void setScrollTouchDelegate(ScrollTouchDelegate scrollTouchDelegate) {
		this.scrollTouchDelegate = scrollTouchDelegate;
	}

	public interface ScrollTouchDelegate {
		public boolean canScroll();

		public Rect getViewRect();
	}
}
