/*
 * setViewPager installs a private PageListener on the pager and builds one tab per page.
 * PageListener keeps currentPosition and currentPositionOffset for the indicator drawn in onDraw,
 * and selectedPosition for the title colours. It scrolls the strip to keep the active tab in view,
 * then forwards each callback to delegatePageListener. Badge counts are stored by index, apart
 * from the badge views, so they survive a rebuild and may be set before the tabs exist.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal row of tabs bound to a ViewPager. Titles come from the pager adapter's
 * getPageTitle; an indicator line under the tabs follows the pager while it scrolls, and a tap on
 * a tab switches the pager to that page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** Receives the tab view (its tag holds the position) before the pager switches; may be null. */
	View.OnClickListener tabClickListener;
	ViewPager pager;

	private ViewPager.OnPageChangeListener delegatePageListener;
	private final LinearLayout tabsContainer;
	private final SparseArray<TextView> badges = new SparseArray<TextView>();
	/**
	 * Counts by tab index. Unlike badges, which holds the current tabs' views, this is kept when
	 * the tabs are rebuilt.
	 */
	private final SparseArray<Integer> badgeCounts = new SparseArray<Integer>();

	private int tabCount;
	/**
	 * currentPosition is the page the indicator starts from, and currentPositionOffset is the
	 * fraction 0..1 it has moved towards the next page. selectedPosition is the page whose title
	 * is highlighted.
	 */
	private int currentPosition;
	private int selectedPosition;
	private float currentPositionOffset;
	/**
	 * Last scroll position applied, so scrollToChild can skip repeated scrollTo calls.
	 */
	private int lastScrollX;

	private final Paint rectPaint;

	private int indicatorColor = 0xFFFF3333;
	private int underlineColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFFFF3333;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	private int scrollOffset;
	private int textSizeSp = 15;
	private boolean shouldExpand = true;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport lets expanded tabs share the full width when they need less than it.
		// setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw and no lines
		// would appear.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(2);
		underlineHeight = dp(1);
		tabPadding = dp(12);
		scrollOffset = dp(52);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * Binds the strip to the pager, which must already have its adapter.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// ViewPager.setOnPageChangeListener holds a single listener, so any listener set earlier
		// directly on the pager is replaced.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/**
	 * The strip takes the pager's page listener for itself, so other listeners go through here.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * Shows count on the tab at index; 0 or less hides the badge. Counts above 99 show "99+".
	 */
	public void setTabBadge(int index, int count) {
		badgeCounts.put(index, count);
		TextView badge = badges.get(index);
		if (badge != null) {
			updateBadge(badge, count);
		}
	}

	private void updateBadge(TextView badge, int count) {
		if (count <= 0) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the tabs from the pager adapter.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Only the views are dropped; badgeCounts stays, and addTab applies each stored count to
		// the new badge.
		badges.clear();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
		// Posted because the new tabs have no positions until they are laid out; scrolling now
		// would use left 0 for every tab.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTab(int position, String title) {
		FrameLayout tab = new FrameLayout(getContext());
		tab.setFocusable(true);
		tab.setPadding(tabPadding, 0, tabPadding, 0);

		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine();
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		tab.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER));

		TextView badge = new TextView(getContext());
		badge.setTextColor(Color.WHITE);
		badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		badge.setGravity(Gravity.CENTER);
		badge.setMinWidth(dp(16));
		badge.setPadding(dp(4), 0, dp(4), 0);
		GradientDrawable badgeBackground = new GradientDrawable();
		badgeBackground.setColor(0xFFFF2626);
		badgeBackground.setCornerRadius(dp(8));
		badge.setBackgroundDrawable(badgeBackground);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16),
				Gravity.TOP | Gravity.RIGHT);
		badgeParams.topMargin = dp(4);
		tab.addView(badge, badgeParams);
		badge.setOnClickListener(new PagerTabSelectListener(this, position));
		badges.put(position, badge);
		Integer count = badgeCounts.get(position);
		// An index with no stored count starts with its badge hidden.
		updateBadge(badge, count == null ? 0 : count);

		tab.setOnClickListener(new PagerTabClickListener(this, position));
		// With shouldExpand each tab gets width 0 and weight 1, so all tabs are equally wide and
		// together fill the container. Otherwise each tab wraps its title.
		LinearLayout.LayoutParams params = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
			// The title is the first child of each tab because addTab adds it before the badge.
			TextView titleView = (TextView) tab.getChildAt(0);
			titleView.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Every tab except the first at rest is scrolled to sit scrollOffset pixels right of the
		// strip's left edge, which leaves part of the previous tab in view. Example: a tab left of
		// 400 with a scrollOffset of 156 pixels gives scrollX 244. The first tab at offset 0 stays
		// at 0.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// underline across the whole strip
		rectPaint.setColor(underlineColor);
		// The underline spans the container's width, which may exceed the visible strip, so it
		// scrolls with the tabs.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// indicator under the current tab, sliding towards the next one while the pager scrolls
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// The line is a linear blend of the two tabs: with offset 0.25, a current tab at
			// 0..200 and the next at 200..400, the line runs 50..250.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				// The strip scrolls in step with the swipe: halfway to the next page, it has
				// scrolled half of the current tab's width further.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling settles, the strip snaps to the settled page with no partial
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// During a swipe onPageScrolled drives currentPosition. Only at rest does the
			// selection move it, so the indicator does not jump ahead mid-scroll.
			if (currentPositionOffset == 0f) {
				currentPosition = position;
			}
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
