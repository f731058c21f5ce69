/*
 * Callbacks for a swipeable list covering row clicks, the start and end of opening and closing,
 * movement, dismissal, multi-choice mode and reaching either end of the list.
 */
package com.renretec.manicure.ui.view.swipelistview;

public interface SwipeListViewListener {

	void onClickFrontView(int position);
	void onDismiss(int[] reverseSortedPositions);
	void onListChanged();
	void onMove(int position, float x);
	void onOpened(int position, boolean toRight);
	/**
	 * Unlike the other callbacks, this one returns a value: an int swipe mode for the given
	 * position.
	 */
	int onChangeSwipeMode(int position);
	void onClosed(int position, boolean fromRight);
	void onChoiceChanged(int position, boolean selected);
	void onChoiceStarted();
	void onChoiceEnded();
	void onFirstListItem();
	void onLastListItem();
	void onStartOpen(int position, int action, boolean right);
	void onStartClose(int position, boolean right);
	void onClickBackView(int position);

}
