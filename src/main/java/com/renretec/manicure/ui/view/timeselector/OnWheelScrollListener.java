/*
 * Callbacks that bracket a wheel's scroll, one when it starts and one when it finishes.
 */
package com.renretec.manicure.ui.view.timeselector;

public interface OnWheelScrollListener {
	
    void onScrollingStarted(WheelView wheel);
	
    void onScrollingFinished(WheelView wheel);
}
