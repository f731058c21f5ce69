/*
 * Four-column grid with 6 dp gaps that measures itself at its full content height, so every row is
 * laid out when the grid sits in a scrolling parent rather than scrolling itself.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.GridView;

/**
 * Grid of photo tiles, four to a row, that is as tall as its content so it can sit inside a
 * ScrollView.
 */
public class PhotoDisplayGrid extends GridView {

	public PhotoDisplayGrid(Context context) {
		this(context, null);
	}

	public PhotoDisplayGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		setNumColumns(4);
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		setStretchMode(STRETCH_COLUMN_WIDTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits; AT_MOST with this huge bound lets GridView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
