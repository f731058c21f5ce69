/*
 * Callback that receives a wheel's old and new values when the value changes.
 */
package com.renretec.manicure.ui.view.timeselector;

public interface OnWheelChangedListener {
	
    void onChanged(WheelView wheel, int oldValue, int newValue);
    
}
