/*
 * Tab bar that mirrors a ViewPager: setViewPager builds one weighted TextView per page and
 * installs a page-change listener. Scroll callbacks store the page position and the scroll
 * fraction; updateColors turns them into a colour blend for each tab, and onDraw places the
 * indicator from the same two values, so the text and the line move together.
 */
package com.renretec.manicure.ui.view.gradienttabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row of equal-width titles bound to a ViewPager. While the pager scrolls, the title colours
 * fade between the normal and the selected colour in step with the scroll offset, and an indicator
 * line slides under them. Titles come from the adapter's getPageTitle.
 */
public class GradientTabStrip extends LinearLayout {

	private static final int NORMAL_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFFFF3333;

	private ViewPager pager;
	private int tabCount;
	private int currentPosition;
	private float currentOffset;
	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private final int underlineHeight;

	public GradientTabStrip(Context context) {
		this(context, null);
	}

	public GradientTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this, the underline and the indicator are
		// never drawn.
		setWillNotDraw(false);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
	}

	/**
	 * Builds one tab per page; the pager must already have its adapter.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.pager = viewPager;
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// The tab count is read once here; pages added to the adapter later get no tab until
		// setViewPager is called again.
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		currentPosition = viewPager.getCurrentItem();
		currentOffset = 0f;
		// setOnPageChangeListener holds a single listener, so this replaces any listener set on
		// the pager earlier.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				updateColors();
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				// During a scroll, onPageScrolled already tracks the position; only a selection
				// made with no offset in progress updates it here.
				if (currentOffset == 0f) {
					currentPosition = position;
					updateColors();
					invalidate();
				}
			}
		});
		updateColors();
	}

	private void updateColors() {
		for (int i = 0; i < tabCount; i++) {
			float weight;
			if (i == currentPosition) {
				// The current tab fades out as the next one fades in: position 1 at offset 0.25
				// gives tab 1 weight 0.75 and tab 2 weight 0.25.
				weight = 1f - currentOffset;
			} else if (i == currentPosition + 1) {
				weight = currentOffset;
			} else {
				weight = 0f;
			}
			((TextView) getChildAt(i)).setTextColor(blend(NORMAL_COLOR, SELECTED_COLOR, weight));
		}
	}

	private static int blend(int from, int to, float weight) {
		// Each channel is interpolated linearly and truncated; halfway from 0x66 to 0xFF gives
		// 178, and halfway from 0x66 to 0x33 gives 76.
		int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * weight);
		int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * weight);
		int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * weight);
		int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * weight);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(0x1A000000);
		canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
		float tabWidth = (float) getWidth() / tabCount;
		// For example, a strip 900 px wide with three tabs gives 300 px tabs, and position 1 at
		// offset 0.5 puts the indicator's left edge at 450.
		float left = (currentPosition + currentOffset) * tabWidth;
		paint.setColor(SELECTED_COLOR);
		canvas.drawRect(left, height - indicatorHeight, left + tabWidth, height, paint);
	}
}
