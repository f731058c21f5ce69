/*
 * Times each press on a key of the numeric board. A down reports onPress to the board's
 * TouchCallback. An up reports onRelease and, for a short press, performs the key's normal click.
 */
package com.renretec.manicure.ui.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renretec.manicure.util.Logger;

class NumericBoardTouchListener implements View.OnTouchListener {
	final NumericBoardView board;
	private final View target;
	long downTime = 0, upTime = 0;

	NumericBoardTouchListener(NumericBoardView board, View target) {
		this.board = board;
		this.target = target;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.logCaller(event.getAction() + " action");
		// Masking removes the pointer index bits so only the action kind is matched; any other
		// action returns false.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downTime = SystemClock.uptimeMillis();
			// longClickListener is called without a null check, so setMyLongClickListener must run
			// before any key is touched.
			board.longClickListener.onPress(v);
			return true;
		case MotionEvent.ACTION_UP:
			upTime = SystemClock.uptimeMillis();
			board.longClickListener.onRelease(v);
			// 长按时不执行普通事件
			if (target.isClickable() && (upTime - downTime) < NumericBoardView.LONG_CLICK_TIMEOUT) {
				target.performClick();
			}
			return false;
		}
		return false;
	}
}
