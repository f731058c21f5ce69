/*
 * Static view helper that runs a measure pass outside of layout.
 */
package com.renretec.manicure.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Measures the view with no size limit (width follows its layout params when they give an
	 * exact size), so getMeasuredWidth/getMeasuredHeight hold its full size even before layout.
	 */
	public static void measure(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int widthSpec;
		// Only a positive size is exact: MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 fall back to
		// UNSPECIFIED. For example, width 120 measures at exactly 120, while wrap content takes
		// the content's own width.
		if (params != null && params.width > 0) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY);
		} else {
			widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		int heightSpec;
		if (params != null && params.height > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
		} else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}
}
