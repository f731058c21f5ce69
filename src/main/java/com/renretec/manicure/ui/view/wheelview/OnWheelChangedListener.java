package com.renretec.manicure.ui.view.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old wheel position
     * @param newValue the new wheel position
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
