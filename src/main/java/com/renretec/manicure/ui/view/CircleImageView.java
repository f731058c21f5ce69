/*
 * Clips the canvas to the largest circle that fits inside the padding and lets ImageView draw the
 * centre-cropped picture into it. It then restores the canvas and, if enabled, strokes a ring on
 * top.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cropped to a circle (centre crop), used for avatars. With
 * setBorderFill(true) a white ring is drawn round the circle.
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean borderFill;
	private float borderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.CENTER_CROP);
		// The ring width is 2dp converted to pixels. The paint strokes, so the ring is centred on
		// the circle it draws.
		borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFFFFFFF);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * True draws a white ring round the picture; false leaves the bare circle.
	 */
	public void setBorderFill(boolean borderFill) {
		this.borderFill = borderFill;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn, not even the picture, until the padded area has a size.
		if (width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;

		int saveCount = canvas.save();
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);

		if (borderFill) {
			// A stroke is centred on its path, so drawing at radius minus half the width keeps the
			// whole ring inside the clipped circle. With a 4 pixel width the ring covers radius -
			// 4 to radius.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
