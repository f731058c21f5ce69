/*
 * Inflates a numeric key board and wires every TextView and ImageView inside it, at any depth, to
 * one shared click listener. Each of those keys also gets a touch listener that times presses.
 * setMyClickListener does the wiring, so it must follow inflation. The TouchCallback must be set
 * before any key is pressed.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

public class NumericBoardView extends FrameLayout {

	public interface TouchCallback {
		void onPress(View v);

		void onRelease(View v);
	}

	private View.OnClickListener clickListener;
	TouchCallback longClickListener;

	/**
	 * A press whose measured down-to-up time is under 500 ms also fires a click; longer presses
	 * only reach the TouchCallback.
	 */
	protected static final long LONG_CLICK_TIMEOUT = 500;

	public NumericBoardView(Context context) {
		super(context);
		inflateLayout();
	}

	public void inflateLayout() {
		View.inflate(getContext(), R.layout.view_numeric_board, this);
	}

	/**
	 * Each call walks the whole tree again and replaces every key's click and touch listeners.
	 */
	public void setMyClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		setClickEvent(this);
	}

	public void setMyLongClickListener(TouchCallback longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * ViewGroups are checked first and recursed into, so only leaf TextViews and ImageViews become
	 * keys; other view types are skipped.
	 */
	private void setClickEvent(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				setClickEvent((ViewGroup) viewGroup.getChildAt(i));
			} else if (viewGroup.getChildAt(i) instanceof TextView || viewGroup.getChildAt(i) instanceof ImageView) {
				viewGroup.getChildAt(i).setOnClickListener(clickListener);
				setLongClickEvent(viewGroup.getChildAt(i));
			}
		}
	}

	private void setLongClickEvent(View v) {
		// A new listener per key keeps that key as its target, so performClick reaches the view
		// that was pressed.
		v.setOnTouchListener(new NumericBoardTouchListener(this, v));
	}
}
