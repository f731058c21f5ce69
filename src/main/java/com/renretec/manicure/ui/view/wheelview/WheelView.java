/*
 * Position is kept as currentItem plus scrollingOffset, a pixel shift of about half an item at
 * most. Finger moves feed doScroll directly; on release a fast finger starts a Scroller fling and
 * a slow one calls justify. computeScroll turns the Scroller's progress into doScroll deltas and,
 * when the Scroller ends, afterScroll runs justify after a fling or a jump and ends scrolling
 * after a justify. Changing listeners hear each change of currentItem; scrolling listeners hear
 * one start and one finish per movement.
 */
package com.renretec.manicure.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The item in the middle is the current one; dragging or flinging
 * turns the wheel, and it always settles with an item in the middle. With cyclic on, the first
 * item follows the last.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Row height, 40dp in pixels: 80 at density 2.
	 */
	private final int itemHeight;

	/** Pixels the items are moved down from their resting place (negative: up). */
	private int scrollingOffset;
	private final Scroller scroller;
	/**
	 * Last Scroller y already applied; every animation starts its Scroller at 0, so this is reset
	 * to 0 before each.
	 */
	private int lastScrollY;
	/**
	 * Whether scrolling listeners have been told of a start and not yet of a finish.
	 */
	private boolean scrolling;
	/**
	 * True while the Scroller runs the snap from justify, so afterScroll ends scrolling instead of
	 * justifying again.
	 */
	private boolean justifying;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		currentPaint.setColor(0xFF333333);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1, density));
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public WheelAdapter<?> getAdapter() {
		return adapter;
	}

	/**
	 * Shows the adapter's items; the current item stays where it is when still in range, else it
	 * goes back to 0.
	 */
	public void setAdapter(WheelAdapter<?> adapter) {
		this.adapter = adapter;
		// The index is reset without telling the changing listeners.
		if (currentItem >= getItemsCount()) {
			currentItem = 0;
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to index; animated turns the wheel there instead of jumping. Out-of-range indexes wrap
	 * when cyclic and are ignored otherwise.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps into range: with 12 items, -1 becomes 11 and 13 becomes 1.
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index == currentItem) {
			// No change means no notification, and any partial offset is left as it is.
			return;
		}
		if (animated) {
			int distance = index - currentItem;
			scroller.forceFinished(true);
			lastScrollY = 0;
			justifying = false;
			startScrolling();
			// Negative scroller deltas move the items up and advance the item, so the distance is
			// negated; subtracting the offset also removes any partial shift. From item 2 to 5
			// with 80px rows and offset 0 the scroller covers -240px, which doScroll turns into
			// three item steps.
			scroller.startScroll(0, 0, 0, -distance * itemHeight - scrollingOffset, 400);
			invalidate();
		} else {
			// A jump discards the partial offset and reports a single change.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		// Null for out-of-range rows of a non-cyclic wheel, which onDraw leaves blank.
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
			// Estimates each character as one text size wide, with room for at least four: four
			// characters at 36px give 144px plus padding.
			width = (int) (Math.max(maxLength, 4) * currentPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Enough rows for visibleItems: 5 rows of 80px give 400px plus padding.
			height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// One extra row on each side, so rows sliding in during a scroll are drawn: 5 visible rows
		// draw offsets -3..3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float itemCenter = centerY + i * itemHeight + scrollingOffset;
			// The highlighted paint follows whichever row is within half a row of the centre, so
			// it moves with a drag.
			boolean current = Math.abs(itemCenter - centerY) < itemHeight / 2f;
			Paint paint = current ? currentPaint : itemPaint;
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// Ascent is negative, so this centres the text's vertical extent on itemCenter.
			float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2f;
			canvas.drawText(text, centerX, baseline, paint);
		}
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumed without scrolling when disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops an enclosing list from taking the gesture over as its own scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A touch stops any fling or snap in progress.
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// Whole pixels only; lastTouchY moves only when a pixel was applied, so smaller moves
			// add up until they reach one.
			int delta = (int) (y - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Pixels per second, capped at the system maximum fling speed.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocityY = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocityY) > minFlingVelocity) {
				startScrolling();
				lastScrollY = 0;
				int maxY = 0x7FFFFFFF;
				// The fling itself is unbounded; doScroll stops it at the ends of a non-cyclic
				// wheel.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items by delta pixels and changes the current item for every whole item passed.
	 * Without cyclic, the wheel stops at the first and the last item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		int old = currentItem;
		int item = currentItem;
		// An item changes once the shift passes half a row: with 80px rows the limit is 41, so an
		// offset of 45 becomes the previous item with offset -35.
		while (scrollingOffset >= itemHeight / 2 + 1) {
			if (!cyclic && item <= 0) {
				break;
			}
			item--;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset <= -(itemHeight / 2 + 1)) {
			if (!cyclic && item >= count - 1) {
				break;
			}
			item++;
			scrollingOffset += itemHeight;
		}
		// At the first or last item of a non-cyclic wheel the shift past the end is dropped and
		// any running fling stopped, so the wheel cannot be pulled beyond its ends.
		if (!cyclic) {
			if (item <= 0 && scrollingOffset > 0) {
				scrollingOffset = 0;
				scroller.forceFinished(true);
			}
			if (item >= count - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
				scroller.forceFinished(true);
			}
		}
		if (cyclic) {
			while (item < 0) {
				item += count;
			}
			item %= count;
		}
		// Listeners hear one change per call, from the old to the final item, even when several
		// items were crossed.
		if (item != old) {
			currentItem = item;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	/**
	 * Turns the wheel so that the nearest item rests in the middle.
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			justifying = false;
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		// Scrolls by the opposite of the offset over 200ms: an offset of 30 animates by -30,
		// bringing the row back to the centre.
		scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called during drawing; each frame applies the distance since the last frame and asks for
		// another frame until the Scroller ends.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				afterScroll();
			} else {
				postInvalidate();
			}
		} else if (scrolling && velocityTracker == null) {
			afterScroll();
		}
	}

	private void afterScroll() {
		if (justifying) {
			justifying = false;
			// Clears any rounding left by the snap before reporting the finish.
			scrollingOffset = 0;
			finishScrolling();
		} else {
			justify();
		}
	}
}
