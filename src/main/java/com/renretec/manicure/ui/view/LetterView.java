/*
 * Splits the padded height into 26 equal cells, one per letter. onDraw centres each letter in its
 * cell, and onTouchEvent maps the finger's y to a cell. The field choose links the two: it marks
 * the letter drawn red and bold, and a letter is reported only when the finger enters a new cell.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index bar. Touching or sliding over it reports the letter under the finger, once
 * per letter change.
 */
public class LetterView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private LetterSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;

	public LetterView(Context context) {
		this(context, null);
	}

	public LetterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(LetterSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cellHeight = (float) height / LETTERS.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFFFF3333 : 0xFF666666);
			paint.setFakeBoldText(i == choose);
			float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
			// Subtracting half of ascent plus descent puts the glyphs' vertical middle on the cell
			// centre.
			canvas.drawText(LETTERS[i], x, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: a padded height of 520 and a finger 130 pixels below the top padding give 130 /
		// 520 * 26 = 6.5, cast to 6, which is G. The cast truncates toward zero, so up to one cell
		// above the top still gives 0.
		int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onLetterSelected(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing choose on lift means that touching the same letter again reports it again.
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	public interface LetterSelectListener {
		void onLetterSelected(String letter);
	}
}
