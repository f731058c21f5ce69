/*
 * Clips the image's drawing to a rounded rectangle that lies inside the padding, and rebuilds the
 * clip on every draw so it follows changes in size and padding.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (6 dp).
 */
public class RoundedImageView extends ImageView {

	/**
	 * Reused on every draw so no path is allocated per frame; it is reset before each use.
	 */
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final float cornerRadius;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		// Saving and then restoring to this count limits the clip to the image drawing, so later
		// drawing on the same canvas is not clipped.
		int saveCount = canvas.save();
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
